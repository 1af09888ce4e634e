/*
 * Posts the chosen crawl and location privacy values to the profile API in the background and
 * reports the result on the UI thread. execute expects crawl in params[0] and location in
 * params[1], as PrivacyClickListener builds them; member id and token come from the fragment's
 * account. A true success flag shows the update message through AppUtils.showMessage, and a false
 * one goes to logoutUnauthorized. Unparsable text shows either a toast or the no-network dialog,
 * depending on connectivity.
 */
package com.velraria.android.velraria;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PrivacySaveTask extends AsyncTask{
    PrivacyFragment fragment;
    PrivacySaveTask(PrivacyFragment f){
    	fragment=f;
    }

	protected String sendPrivacy(String... params) {		
		HashMap<String, String> vars=new HashMap<String, String>();
		vars.put("action", "manage");
		vars.put("member_id", String.valueOf(fragment.account.getMemberId()));
		vars.put("token", fragment.account.getToken());
		vars.put("method", "set");
		vars.put("trigger","privacy");
		// With fewer than two params, this throws ArrayIndexOutOfBoundsException on the background
		// thread.
		vars.put("crawlValue", params[0]);
		vars.put("locationValue", params[1]);
		vars.put("object", "profile");

		String result=ApiClient.post("https://api.service.example/api.php", vars);
		System.out.println(result);
		return result;
	}

	protected void handlePrivacyResult(String result) {
		try {
			System.out.println("result je" + result);
			JSONObject resultObj = new JSONObject(result);            	
			if (resultObj.getBoolean("success")) {
				fragment.account.setMessage("Your profile privacy has been updated.");
				AppUtils.showMessage(fragment.getContext(), fragment.account.getMessage());
			} else {
				AppUtils.logoutUnauthorized(fragment.getContext());
			}
		} catch (JSONException e) {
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
		return sendPrivacy((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		handlePrivacyResult((String) result);
	}
}
