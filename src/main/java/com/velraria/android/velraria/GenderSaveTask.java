/*
 * Sends the gender stored on the settings fragment's account to the profile API on a background
 * thread, then reports the outcome on the UI thread. doInBackground hands its varargs to
 * sendGender, which builds a manage/set/profile request from the account's member id, token and
 * gender; onPostExecute passes the response text to handleGenderResult. The gender is read from
 * the shared account, not from params, so the caller must set it before calling execute.
 */
package com.velraria.android.velraria;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class GenderSaveTask extends AsyncTask{

    SettingsFragment fragment;
    GenderSaveTask(SettingsFragment f){
    	fragment=f;
    }
	
    protected String sendGender(String... params) {
        System.out.println("doing crppppap" + fragment.account.getGender());
    	HashMap<String, String> vars=new HashMap<String, String>();
		vars.put("action", "manage");
		vars.put("member_id", String.valueOf(fragment.account.getMemberId()));
		vars.put("token", fragment.account.getToken());
		vars.put("method", "set");
		vars.put("trigger", "all");
		vars.put("object", "profile");
		vars.put("gender",fragment.account.getGender());
        String result=ApiClient.post("https://api.service.example/api.php", vars);
        System.out.println(result);
        return result;
    }
        
    protected void handleGenderResult(String result) {
    	try {
    		System.out.println("result je" + result);
    		JSONObject resultObj = new JSONObject(result);            	
    		// A reply with success false goes to logoutUnauthorized; a missing success key throws
    		// JSONException instead.
    		if (resultObj.getBoolean("success")) {
    			fragment.account.setMessage("Your profile has been updated.");
    			Toast.makeText(fragment.getContext(), fragment.account.getMessage(), Toast.LENGTH_LONG).show();
    		} else {
    			AppUtils.logoutUnauthorized(fragment.getContext());
    		}
    	}catch (JSONException e) {
            // The JSON error toast appears only while the network is up; offline, the no-network
            // dialog is shown instead.
            if(AppUtils.isNetworkAvailable(fragment.getContext())) {
                fragment.account.setMessage("Some json parsing went wrong :(");
                Toast.makeText(fragment.getContext(), fragment.account.getMessage(), Toast.LENGTH_LONG).show();
            }else{
                AppUtils.showNoNetworkDialog(fragment.getContext());
            }
    	}
    }

    @Override
    protected Object doInBackground(Object[] params) {
            return sendGender((String[]) params);
    }
    @Override
    protected void onPostExecute(Object result) {
            handleGenderResult((String) result);
    }
}
