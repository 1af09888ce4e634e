package com.velraria.android.velraria;

import android.view.View;

/**
 * Opens the password dialog for the current shell. The ids are passed as strings, in the same
 * order the description save uses.
 */
class ShellReloadListener implements View.OnClickListener{

    ShellActivity activity;
    int shellId;
    String shellType;
    ShellReloadListener(ShellActivity a, int s, String t){
    	activity=a;
    	shellId=s;
    	shellType=t;
    }
	@Override
	public void onClick(View arg0) {
        activity.showChangePasswordDialog(String.valueOf(shellId), shellType, activity.shell.getShellType(), String.valueOf(activity.shell.getShellId()));
	}
	
}
