/*
 * Posts the registration fields to the register endpoint in the background. On the main thread it
 * shows the server's "msg" for both outcomes and closes the SignUp activity only on success, so
 * the login form that opened it reappears. A reply without "msg" or "success", or the empty string
 * from a failed post, ends in the server error message and leaves the form open.
 */
package com.velraria.android.velraria;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new account from username, email, password, description and device name, in that
 * order. On success the login form is shown again.
 */
class SignUpTask extends AsyncTask {

    final SignUp activity;

    SignUpTask(SignUp activity) {
        this.activity = activity;
    }

    /**
     * Expects five params in the fixed order given above; params[4] is sent as the device name.
     */
    protected String requestSignUp(String... params) {
        HashMap<String, String> vars = new HashMap<String, String>();
        vars.put("username", params[0]);
        vars.put("email", params[1]);
        vars.put("password", params[2]);
        vars.put("description", params[3]);
        vars.put("device", params[4]);

        return ApiClient.post("https://www.examplehost.example/mainapi/register.php", vars);
    }

    protected void handleSignUpResponse(String result) {
        activity.progressDialog.dismiss();
        try {
            JSONObject response = new JSONObject(result);
            // Shown before success is checked, so a refusal's reason reaches the user too.
            AppUtils.showMessage(activity.getApplicationContext(), response.getString("msg"));
            if (response.getBoolean("success")) {
                // Only success closes the form; on refusal the typed fields stay for correction.
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showServerError(activity.getApplicationContext());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestSignUp((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleSignUpResponse((String) result);
    }
}
