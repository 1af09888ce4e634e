/*
 * Posts the credentials and this device's name in the background, then acts on the reply on the
 * main thread. On success it stores the session (isLogged, member_id, token, username) and
 * replaces the login form with NavDrawer. Otherwise it leaves the form open with the server's
 * message. MainActivity must be showing its progressDialog before execute is called, since the
 * result step dismisses it first. These are the keys that AppUtils.logoutUnauthorized later
 * clears.
 */
package com.velraria.android.velraria;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with the username and password, in that order, and saves the session in velraRiaPref.
 */
class LoginTask extends AsyncTask {

    final MainActivity activity;

    LoginTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects at least two params; fewer throw on the worker thread before any request is sent.
     */
    protected String requestLogin(String... params) {
        HashMap<String, String> vars = new HashMap<String, String>();
        vars.put("username", params[0]);
        vars.put("password", params[1]);
        // The server lists the account's authorized devices by this name.
        vars.put("device", AppUtils.getDeviceName());

        return ApiClient.post("https://www.examplehost.example/mainapi/login.php", vars);
    }

    protected void handleLoginResponse(String result) {
        activity.progressDialog.dismiss();
        try {
            JSONObject response = new JSONObject(result);
            if (response.getBoolean("success")) {
                // The application context's preferences do not depend on the activity, which
                // finishes a few lines below.
                SharedPreferences.Editor editor = activity.getApplicationContext()
                        .getSharedPreferences("velraRiaPref", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isLogged", true);
                // If member_id, token or username is missing, the get call throws before commit,
                // so no partial session is saved and the server error message shows.
                editor.putInt("member_id", response.getInt("member_id"));
                editor.putString("token", response.getString("token"));
                editor.putString("username", response.getString("username"));
                editor.commit();
                // The form is finished after NavDrawer starts, so Back from the drawer does not
                // return to the login form.
                activity.startActivity(new Intent(activity, NavDrawer.class));
                activity.finish();
            } else {
                // A refusal leaves the form in place with the server's message.
                AppUtils.showMessage(activity.getApplicationContext(), response.getString("msg"));
            }
        } catch (JSONException e) {
            // Reached for an empty or non-JSON reply, and also for a refusal that lacks "msg".
            e.printStackTrace();
            AppUtils.showServerError(activity.getApplicationContext());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestLogin((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleLoginResponse((String) result);
    }
}
