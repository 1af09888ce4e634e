/*
 * Toggles a stored expiry-notification setting in the app's private preferences and updates the
 * hours field, button label and status text to match. Each click reads the isNotiSet flag: when it
 * is unset, the entered hours are saved and notifyShellExpiring is called; when it is set, the
 * flag is cleared and the hours reset to 0.
 */
package com.velraria.android.velraria;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

class NotificationToggleListener implements View.OnClickListener{
    NotificationsFragment fragment;
    EditText hoursInput;
    Button toggleButton;
    TextView statusText;
    NotificationToggleListener(NotificationsFragment f, EditText e, Button b, TextView t){
        fragment = f;
        hoursInput=e;
        toggleButton=b;
        statusText=t;
    }
	@Override
	public void onClick(View v) {
		try{
			
			// Parsed first, so a blank or non-numeric entry jumps straight to the catch and leaves
			// preferences and views untouched, even when the click would only turn the setting
			// off.
			int hours = Integer.parseInt(hoursInput.getText().toString());
			SharedPreferences savedPref = fragment.getContext().getSharedPreferences("velraRiaPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor savedPrefEditor=savedPref.edit();
			
			boolean isNotificationSet = savedPref.getBoolean("isNotiSet", false);
			if(!isNotificationSet){
				toggleButton.setText("Try Again?");
				statusText.setText("(hours)");
				hoursInput.setEnabled(false);
				savedPrefEditor.putBoolean("isNotiSet", true);
				savedPrefEditor.putInt("notiHours", hours);
				savedPrefEditor.commit();

				AppUtils.notifyShellExpiring(fragment.getContext(),  fragment.getContext(),  fragment.account);
			}else{	     	    		
				toggleButton.setText("Check Shell");
				hoursInput.setEnabled(true);
				savedPrefEditor.putBoolean("isNotiSet", false);
				savedPrefEditor.putInt("notiHours", 0);
				statusText.setText("");
				savedPrefEditor.commit();
			}
		}catch(Exception ex){
			AppUtils.showMessage(fragment.getContext(), "Please enter number value.");
		}
	}
}
