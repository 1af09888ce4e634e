/*
 * Loads the member's privacy settings from the profile API on a background thread and sets the
 * privacy screen's radio buttons from the reply. requestPrivacy builds a manage/get/privacy
 * request from the fragment's account, and applyPrivacy runs on the UI thread with the raw
 * response. Both read fragment state, account and view, so the fragment must have inflated its
 * view and set its account before execute is called.
 */
package com.velraria.android.velraria;

import android.os.AsyncTask;
import android.widget.RadioButton;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PrivacyLoadTask extends AsyncTask{

    PrivacyFragment fragment;
    PrivacyLoadTask(PrivacyFragment f){
    	fragment=f;
    }
	
    protected String requestPrivacy(String... params) {        
        HashMap<String, String> vars=new HashMap<String, String>();
        vars.put("action", "manage");
        vars.put("member_id", String.valueOf(fragment.account.getMemberId()));
        vars.put("token", fragment.account.getToken());
        vars.put("method", "get");
        vars.put("trigger","privacy");
        vars.put("object", "profile");

        String result=ApiClient.post("https://api.service.example/api.php", vars);
        System.out.println(result);
        return result;
    }
        
    protected void applyPrivacy(String result) {
    	try {
    		System.out.println("result je" + result);
    		JSONObject resultObj = new JSONObject(result);            	
    		if (resultObj.getBoolean("success")) {
    			fragment.account.setMessage("Your profile privacy has been updated.");
    			RadioButton radioCrawl1 = (RadioButton) fragment.view.findViewById(R.id.radioCrawlYes);
    			RadioButton radioCrawl0 = (RadioButton) fragment.view.findViewById(R.id.radioCrawlNo);
    			RadioButton radioLocation1 = (RadioButton) fragment.view.findViewById(R.id.radioLocationYes);
    			RadioButton radioLocation0 = (RadioButton) fragment.view.findViewById(R.id.radioLocationNo);
    			// Only the exact value 1 checks Yes; any other integer, such as 0 or 2, checks No.
    			// A missing Crawl or Location key throws to the catch, and by then any earlier
    			// pair of buttons has already been set.
    			int crawl=resultObj.getInt("Crawl");
    			if(crawl==1){
    				radioCrawl1.setChecked(true);
    				radioCrawl0.setChecked(false);
    			}else{
    				radioCrawl1.setChecked(false);
    				radioCrawl0.setChecked(true);
    			}
    			int location=resultObj.getInt("Location");
    			if(location==1){
    				radioLocation1.setChecked(true);
    				radioLocation0.setChecked(false);
    			}else{
    				radioLocation1.setChecked(false);
    				radioLocation0.setChecked(true);
    			}
            	
    		} else {
    			AppUtils.logoutUnauthorized(fragment.getContext());
    		}
    	} catch (JSONException e) {
            // A parse failure shows the JSON error toast when the network is up and the no-network
            // dialog otherwise.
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
            return requestPrivacy((String[]) params);
    }
    @Override
    protected void onPostExecute(Object result) {
            applyPrivacy((String) result);
    }
}
