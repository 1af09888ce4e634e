/*
 * Posts a new shell description to the API in the background and closes the activity's progress
 * dialog when the reply arrives. sendShellDesc maps its five positional params to member id,
 * token, shell type, shell id and value. handleDescResult runs on the UI thread and needs
 * activity.progressDialog to have been created and shown before execute is called.
 */
package com.velraria.android.velraria;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ShellDescSaveTask extends AsyncTask{

    ShellActivity activity;
    ShellDescSaveTask(ShellActivity a){
    	activity=a;
    }
	
    protected String sendShellDesc(String... params) {
		HashMap<String, String> vars=new HashMap<String, String>();
		vars.put("action", "manage");
		vars.put("member_id", params[0]);
		vars.put("token", params[1]);
		// All five params indexes must be present; the description goes out as the value field, so
		// an empty field sends an empty value.
		vars.put("shelltype", params[2]);
		vars.put("shell_id", params[3]);
		vars.put("method", "set");
		vars.put("object", "shell");
		vars.put("trigger", "desc");
		vars.put("value", params[4]);
        String result=ApiClient.post("https://api.service.example/api.php", vars);
        System.out.println(result);
		return result;
	}
		
    protected void handleDescResult(String result) {
    	try {
    		JSONObject resultObj = new JSONObject(result);
    		// A missing key throws to the catch below.
    		boolean success = resultObj.getBoolean("success");
            
			if (success) {
            
            // The progress dialog is dismissed on both branches and on a parse failure, which also
            // shows the server error.
            activity.progressDialog.dismiss();
			} else {
				activity.progressDialog.dismiss();
				// A false success flag calls logoutUnauthorized with the application context
				// rather than the activity.
				AppUtils.logoutUnauthorized(activity.getApplicationContext());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.progressDialog.dismiss();
			AppUtils.showServerError(activity.getApplicationContext());
		}
    }

    @Override
    protected Object doInBackground(Object[] params) {
            return sendShellDesc((String[]) params);
    }
    @Override
    protected void onPostExecute(Object result) {
            handleDescResult((String) result);
    }
}
