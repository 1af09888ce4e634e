/*
 * Handles the confirm button of the shell password dialog. It shows a progress dialog on the
 * activity, then, if the network is up, records the new password on the activity and starts
 * SetPasswordTask with member id, token, shell type, shell id and password in that order.
 */
package com.velraria.android.velraria;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    ShellActivity activity;
    EditText passwordInput;
    String memberId;
    String token;
    String shellType;
    String shellId;
    PasswordConfirmListener(ShellActivity a, EditText e, String m, String t, String s, String sh){
    	activity=a;
    	passwordInput=e;
    	memberId=m;
    	token=t;
    	shellType=s;
    	shellId=sh;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	String newPassword = passwordInput.getText().toString();
        // The dialog is stored on activity.progressDialog and shown before the network check, so
        // the offline branch has to dismiss it itself.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle("Shell Password");
        activity.progressDialog.setMessage("Changing SSH password for shell "+activity.shell.getName()+"...");
        activity.progressDialog.show();
        if(AppUtils.isNetworkAvailable(activity)) {
    		activity.setNewPassword(newPassword);
            
            SetPasswordTask task = new SetPasswordTask(activity);
            task.execute(new String[]{memberId,token,shellType,shellId,newPassword});
        }else{
        	activity.progressDialog.dismiss();
        	AppUtils.showNoNetworkDialog(activity);
        }
	}
}
