/*
 * Dialog button handler that cancels the dialog it was clicked in, whatever the button index.
 */
package com.velraria.android.velraria;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    ShellActivity activity;
    CancelDialogListener(ShellActivity a){
    	activity=a;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
	}
	
}
