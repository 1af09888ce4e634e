/*
 * Sends the "set shell password" request for one shell in the background. When the server accepts
 * it, the new password is written into the activity's txtSshPassword view. The shown text is read
 * back from ShellActivity.getNewPassword, not from the params, so the activity's stored value must
 * still equal params[4] when the reply arrives. A refusal ends the session.
 */
package com.velraria.android.velraria;

import android.os.AsyncTask;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves a new SSH password and shows it when the server has kept it. The typed text is the one
 * PasswordConfirmListener stored with activity.setNewPassword.
 */
class SetPasswordTask extends AsyncTask {

    final ShellActivity activity;

    SetPasswordTask(ShellActivity activity) {
        this.activity = activity;
    }

    /**
     * params are member id, token, shell type, shell id and the new password.
     */
    protected String sendPassword(String... params) {
        HashMap<String, String> vars = new HashMap<String, String>();
        vars.put("action", "manage");
        // The first four values are the strings that ShellPasswordClickListener passes to
        // showChangePasswordDialog, in the same order, with member id and shell id already
        // converted to text.
        vars.put("member_id", params[0]);
        vars.put("token", params[1]);
        vars.put("shelltype", params[2]);
        vars.put("shell_id", params[3]);
        vars.put("method", "set");
        vars.put("object", "shell");
        vars.put("trigger", "password");
        vars.put("value", params[4]);

        return ApiClient.post("https://api.service.example/api.php", vars);
    }

    protected void handlePasswordResult(String result) {
        // Dismissed first, so the dialog closes whatever the outcome.
        activity.progressDialog.dismiss();
        try {
            JSONObject response = new JSONObject(result);
            // The view changes only after success, so a refused or failed save keeps the old
            // password on screen.
            if (response.getBoolean("success")) {
                TextView txtSshPassword = (TextView) activity.findViewById(R.id.txtSshPassword);
                txtSshPassword.setText(activity.getNewPassword());
            } else {
                // Any false success is treated as an ended session: the saved session is cleared
                // and the login form opens.
                AppUtils.logoutUnauthorized(activity.getApplicationContext());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty string from a failed post ends up here because the JSON parse rejects it.
            AppUtils.showServerError(activity.getApplicationContext());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendPassword((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handlePasswordResult((String) result);
    }
}
