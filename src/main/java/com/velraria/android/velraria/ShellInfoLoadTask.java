/*
 * Loads the current shell's details from the API in the background and fills the activity's SSH
 * fields from the reply. requestShellInfo posts a manage/get/shell request with member id, token,
 * shell type and shell id taken from params by position. applyShellInfo runs on the UI thread,
 * copies the reply into activity.newShell and then renders it. The type of activity.shell picks
 * the branch: XS also loads expiry, active hours and an editable description, while BH locks the
 * description and hides its save button. The XS, BH, inactive, refused and parse-failure paths
 * each dismiss activity.progressDialog, so it must exist before execute.
 */
package com.velraria.android.velraria;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ShellInfoLoadTask extends AsyncTask{

    ShellActivity activity;
    ShellInfoLoadTask(ShellActivity a){
    	activity=a;
    }
	
    protected String requestShellInfo(String... params) {		
		HashMap<String, String> vars=new HashMap<String, String>();
		vars.put("action", "manage");
		vars.put("member_id", params[0]);
		vars.put("token", params[1]);
		vars.put("shelltype", params[2]);
		vars.put("shell_id", params[3]);
		vars.put("method", "get");
		vars.put("object", "shell");
		vars.put("trigger", "all");
        return ApiClient.post("https://api.service.example/api.php", vars);
    }
		
    protected void applyShellInfo(String result) {
    	try {
    		JSONObject resultObj = new JSONObject(result);            	
    		System.out.println("me"+activity.shell.getShellType());
            if (resultObj.getBoolean("success")) {
            	// An inactive shell skips every field update: the dialog is dismissed, a message
            	// names the shell, and MainActivity is started.
            	if (resultObj.getBoolean("isActive"))
                {
                	// Types are compared with equals, so only the exact strings "XS" and "BH"
                	// select a branch.
                	if(activity.shell.getShellType().equals("XS")){
                		// Each getter throws JSONException on a missing key, which leaves newShell
                		// holding whatever the earlier setters already stored.
                		activity.newShell.setUsername(resultObj.getString("username"));
                		activity.newShell.setPassword(resultObj.getString("password"));
                		// shell_expires and shell_active_hours are read with getInt; a value that
                		// is neither a number nor numeric text throws to the catch.
                		activity.newShell.setShellExpires(resultObj.getInt("shell_expires"));

                        // shell active hours
                        activity.newShell.setActiveHours(resultObj.getInt("shell_active_hours"));

                        activity.newShell.setDescription(resultObj.getString("shell_desc"));
                		activity.newShell.setActive(resultObj.getBoolean("isActive"));
                		activity.newShell.setSshPort(resultObj.getInt("ssh_port"));
                		activity.newShell.setSshServerName(resultObj.getString("ssh_server_name"));
                		activity.newShell.setSshHostname(resultObj.getString("ssh_hostname"));
                		
                		// Views are looked up only after every field is stored, so a parse failure
                		// never leaves the screen half filled.
                		EditText descriptionField = (EditText) activity.findViewById(R.id.txtShellDesc);
                		
                		TextView txtSshHostname=(TextView) activity.findViewById(R.id.txtSshHostname);
                		TextView txtSshUsername=(TextView) activity.findViewById(R.id.txtSshUsername);
                		TextView txtSshPassword=(TextView) activity.findViewById(R.id.txtSshPassword);
                		TextView txtSshPort=(TextView) activity.findViewById(R.id.txtSshPort);
                		
                		// The XS description stays editable, and ShellDescClickListener saves it
                		// from this same field.
                		descriptionField.setText(activity.newShell.getDescription());                		
                		
                		txtSshHostname.setText(activity.newShell.getSshHostname());
                		txtSshUsername.setText(activity.newShell.getUsername());
            		    txtSshPassword.setText(activity.newShell.getPassword());
            		    // The port is converted with String.valueOf because setText with a bare
            		    // int would treat it as a string resource id.
            		    txtSshPort.setText(String.valueOf(activity.newShell.getSshPort()));
            		    activity.progressDialog.dismiss();
                	}else if(activity.shell.getShellType().equals("BH")){
                		// The BH reply is read without shell_expires, shell_active_hours or
                		// shell_desc, so those newShell fields keep whatever values they had.
                		activity.newShell.setUsername(resultObj.getString("username"));
                		activity.newShell.setPassword(resultObj.getString("password"));
                		activity.newShell.setActive(resultObj.getBoolean("isActive"));
                		activity.newShell.setSshPort(resultObj.getInt("ssh_port"));
                		activity.newShell.setSshServerName(resultObj.getString("ssh_server_name"));
                		activity.newShell.setSshHostname(resultObj.getString("ssh_hostname"));
                		
                		EditText descriptionField = (EditText) activity.findViewById(R.id.txtShellDesc);
                		
                		TextView txtSshHostname=(TextView) activity.findViewById(R.id.txtSshHostname);
                		TextView txtSshUsername=(TextView) activity.findViewById(R.id.txtSshUsername);
                		TextView txtSshPassword=(TextView) activity.findViewById(R.id.txtSshPassword);
                		TextView txtSshPort=(TextView) activity.findViewById(R.id.txtSshPort);
                		
                		// Paid shells have no editable description
                		descriptionField.setText("You are paid member.");
                		// Disabling the field and hiding the button with GONE, which also frees
                		// its layout space, stops a BH description from being edited or saved.
                		descriptionField.setEnabled(false);
                		Button btn =(Button) activity.findViewById(R.id.btnShellDesc);
                		btn.setVisibility(View.GONE);
                		
                		txtSshHostname.setText(activity.newShell.getSshHostname());
                		txtSshUsername.setText(activity.newShell.getUsername());
            		    txtSshPassword.setText(activity.newShell.getPassword());
            		    txtSshPort.setText(String.valueOf(activity.newShell.getSshPort()));
            		    activity.progressDialog.dismiss();
                	}
                }
                else
                {
                	activity.progressDialog.dismiss();
            		AppUtils.showMessage(activity.getApplicationContext(), "Your "+activity.shell.getName()+" is not active! Please activate it.");
                    activity.startActivity(new Intent(activity,MainActivity.class));
                }
			} else {
				activity.progressDialog.dismiss();
				AppUtils.logoutUnauthorized(activity.getApplicationContext());
			}
		} catch (JSONException e) {
            e.printStackTrace();
			// Any JSON failure, including a missing key partway through either branch, ends here
			// with the dialog dismissed and a server error shown.
			activity.progressDialog.dismiss();
			AppUtils.showServerError(activity.getApplicationContext());

		}
    }

    @Override
    protected Object doInBackground(Object[] params) {
            return requestShellInfo((String[]) params);
    }
    @Override
    protected void onPostExecute(Object result) {
            applyShellInfo((String) result);
    }

}
