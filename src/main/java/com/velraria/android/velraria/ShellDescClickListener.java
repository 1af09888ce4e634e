/*
 * Saves the text of the shell description field. It shows a progress dialog on the activity and
 * starts ShellDescSaveTask with member id, token, shell type, shell id and description, the order
 * in which sendShellDesc reads params[0] to params[4]. Offline, only the no-network dialog appears
 * and no progress dialog is created.
 */
package com.velraria.android.velraria;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

class ShellDescClickListener implements View.OnClickListener {
	ShellActivity activity;
	int memberId;
    String token;
	ShellDescClickListener(ShellActivity a, int m, String t) {
		activity=a;
		memberId=m;
		token=t;
	}

	@Override
	public void onClick(View v) {
        if(AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
            EditText descriptionField = (EditText) activity.findViewById(R.id.txtShellDesc);
            String desc=descriptionField.getText().toString();
            // ShellDescSaveTask dismisses this stored dialog on success, on refusal and on a parse
            // failure.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setTitle("Shell description");
            activity.progressDialog.setMessage("Setting new shell description for shell "+activity.shell.getName());
            activity.progressDialog.show();
            ShellDescSaveTask task = new ShellDescSaveTask(activity);
            task.execute(new String[]{String.valueOf(memberId), token, activity.shell.getShellType(), String.valueOf(activity.shell.getShellId()),desc});
        }else{
        	AppUtils.showNoNetworkDialog(activity);
        }
	}
	
}
