package com.velraria.android.velraria;

import android.view.View;
import android.widget.RadioButton;

/**
 * Writes the selected gender into the account and starts the save.
 */
class GenderSaveListener implements View.OnClickListener{
    SettingsFragment fragment;
    RadioButton maleButton;
    RadioButton femaleButton;
    GenderSaveListener(SettingsFragment f, RadioButton r, RadioButton s){
    	fragment=f;
    	maleButton=r;
    	femaleButton=s;
    }
	@Override
	public void onClick(View v) {
		if(AppUtils.isNetworkAvailable(fragment.getContext())) {
			GenderSaveTask task=new GenderSaveTask(fragment);
			// Nothing is sent unless one of the two radio buttons is checked.
			if(maleButton.isChecked() || femaleButton.isChecked()){
				// Starts from "male" and takes whichever button is checked.
				String genderUpdated="male";
				if(maleButton.isChecked()){
					genderUpdated="male";
				}else if(femaleButton.isChecked()){
					genderUpdated="female";
				}									
				fragment.account.setGender(genderUpdated);
				task.execute(new String[0]);
			}
		}else{
			AppUtils.showNoNetworkDialog(fragment.getContext());
		}
	}
}
