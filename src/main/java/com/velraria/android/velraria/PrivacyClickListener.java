/*
 * Reads the two Yes radio buttons of the privacy screen and starts PrivacySaveTask with their
 * states as "1" or "0", crawl first and location second, the params[0] and params[1] order that
 * PrivacySaveTask reads. Offline, only the no-network dialog is shown.
 */
package com.velraria.android.velraria;

import android.view.View;
import android.widget.RadioButton;

class PrivacyClickListener implements View.OnClickListener{
    PrivacyFragment fragment;
    PrivacyClickListener(PrivacyFragment f){
    	fragment=f;
    }
	@Override
	public void onClick(View v) {
		if(AppUtils.isNetworkAvailable(fragment.getContext())) {
			RadioButton radioCrawl1 = (RadioButton) fragment.view.findViewById(R.id.radioCrawlYes);
			RadioButton radioLocation1 = (RadioButton) fragment.view.findViewById(R.id.radioLocationYes);
			String radioCrawl="";
			String radioLocation="";
			if(radioCrawl1.isChecked()){
				radioCrawl="1";
			}else{
				radioCrawl="0";
			}
			if(radioLocation1.isChecked()){
				radioLocation="1";
			}else{
				radioLocation="0";
			}
			new PrivacySaveTask(fragment).execute(new String[]{radioCrawl,radioLocation});
		}else{
			AppUtils.showNoNetworkDialog(fragment.getContext());
		}
	}
}
