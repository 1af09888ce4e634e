/*
 * Performs the same logout flow as MainMenuLogoutTask but is bound to NavDrawer. The background
 * step posts the stored member_id and token to the logout endpoint. On the UI thread, either value
 * of "success" wipes "velraRiaPref", opens MainActivity and finishes the drawer. Only the failure
 * branch's toast warns the member to check their authorized devices. A JSON error here goes to
 * AppUtils.showServerError instead of a toast.
 */
package com.velraria.android.velraria;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class NavDrawerLogoutTask extends AsyncTask {

    final NavDrawer activity;

    NavDrawerLogoutTask(NavDrawer activity) {
        this.activity = activity;
    }

    protected String requestLogout(String... urls) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("velraRiaPref", Context.MODE_PRIVATE);
        HashMap<String, String> params = new HashMap<String, String>();
        // Stored values are used as they are; absent keys become "0" for both member_id and token.
        params.put("member_id", Integer.toString(prefs.getInt("member_id", 0)));
        params.put("token", prefs.getString("token", "0"));

        return ApiClient.post("https://www.examplehost.example/mainapi/logout.php", params);
    }

    protected void handleLogoutResponse(String result) {
        try {
            SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("velraRiaPref", Context.MODE_PRIVATE);
            boolean success;
            JSONObject response = new JSONObject(result);
            success = response.getBoolean("success");
            if (success) {
                // The username is shown before the editor below clears it.
                Toast.makeText(activity.getApplicationContext(), "Goodbye " + prefs.getString("username", "0") + ", cya hopefully again :)", Toast.LENGTH_LONG).show();
                SharedPreferences.Editor editor = prefs.edit();
                // clear() drops every key in velraRiaPref, and commit() writes synchronously before
                // MainActivity starts.
                editor.clear();
                editor.commit();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                // Finishing NavDrawer keeps Back from returning to a drawer that still shows the
                // cleared account.
                activity.finish();
            } else {
                Toast.makeText(activity.getApplicationContext(), "Oops, you are logged out, but please check your authorized devices at ExampleHost, as something unpredictable happened.", Toast.LENGTH_LONG).show();
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        } catch (JSONException e) {
            // The session is kept and no navigation happens when the reply cannot be parsed.
            AppUtils.showServerError(activity.getApplicationContext());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestLogout((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleLogoutResponse((String) result);
    }

}
