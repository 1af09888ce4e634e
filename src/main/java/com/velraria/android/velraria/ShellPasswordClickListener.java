/*
 * On click, opens the shell activity's change-password dialog with the member id and token given
 * at construction, and the shell type and id read at click time.
 */
package com.velraria.android.velraria;

import android.view.View;

class ShellPasswordClickListener implements View.OnClickListener{

    ShellActivity activity;
    int memberId;
    String token;
    ShellPasswordClickListener(ShellActivity a, int m, String t){
    	activity=a;
    	memberId=m;
    	token=t;
    }
	@Override
	public void onClick(View arg0) {
        activity.showChangePasswordDialog(String.valueOf(memberId), token, activity.shell.getShellType(), String.valueOf(activity.shell.getShellId()));
	}
	
}
