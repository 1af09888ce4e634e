/*
 * Fetches the member's free shell hours from the profile API in the background and stores them on
 * the notifications fragment's account, if that account is not null. Unlike the fragment-bound
 * tasks, it takes member id and token from params[0] and params[1]. The reply's msg field must
 * hold the hours as a decimal string.
 */
package com.velraria.android.velraria;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

public class ProfileFetchTask extends AsyncTask{ 
	NotificationsFragment f;
    public ProfileFetchTask(NotificationsFragment frag){
    	f=frag;
    }
    
	protected String requestProfile(String... params) {
		HashMap<String, String> vars=new HashMap<String, String>();
		vars.put("action", "manage");
		vars.put("member_id", params[0]);
		vars.put("token", params[1]);
		vars.put("method", "get");
        vars.put("object", "profile");
		vars.put("trigger","freeshellinfo");

        String result=ApiClient.post("https://api.service.example/api.php", vars);
		System.out.println(result);
		return result;
	}
	protected void handleProfileResponse(String result) {
		try {
			JSONObject resultObj=new JSONObject(result);
			if(resultObj.getBoolean("success")){
				// A msg of "12" stores 12; "12h" throws NumberFormatException, which the broad
				// catch below reports as a server error.
				int hours=Integer.parseInt(resultObj.getString("msg"));
				if(f.account!=null) {
			    	f.account.setShellHours(hours);
				}
			}else{
				AppUtils.logoutUnauthorized(f.getContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showServerError(f.getContext());
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestProfile((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		handleProfileResponse((String) result);
	}
}
