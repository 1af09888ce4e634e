/*
 * Logs the member out from MainMenu. requestLogout runs on the background thread: it reads
 * member_id and token from the "velraRiaPref" preferences and posts them to the logout endpoint
 * through ApiClient.post. handleLogoutResponse then parses the JSON reply on the UI thread. Both a
 * true and a false "success" clear the preferences, start MainActivity and finish MainMenu; only
 * the toast text differs. A reply that is not JSON, or that lacks "success", shows an error toast
 * and leaves the stored session and the activity in place.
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

class MainMenuLogoutTask extends AsyncTask {

    final MainMenu activity;

    MainMenuLogoutTask(MainMenu activity) {
        this.activity = activity;
    }

    /**
     * All request values come from the shared preferences rather than from the execute arguments.
     */
    protected String requestLogout(String... urls) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("velraRiaPref", Context.MODE_PRIVATE);
        HashMap<String, String> params = new HashMap<String, String>();
        // A missing member_id defaults to 0 and is sent as "0"; a missing token is also sent as
        // "0".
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
                // The username is read before the clear below, so the toast can still name the
                // member. If the key is absent, the toast shows "0".
                Toast.makeText(activity.getApplicationContext(), "Goodbye " + prefs.getString("username", "0") + ", cya hopefully again :)", Toast.LENGTH_LONG).show();
                SharedPreferences.Editor editor = prefs.edit();
                // clear() drops every key in velraRiaPref, not just the session. commit() writes
                // synchronously, so the preferences are empty before MainActivity starts.
                editor.clear();
                editor.commit();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                // Finishing after startActivity removes MainMenu from the back stack, so Back from
                // MainActivity does not return to the logged-out menu.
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
            // This path neither clears the preferences nor navigates, so the member stays on
            // MainMenu with the session still stored.
            Toast.makeText(activity.getApplicationContext(), "Oops, error has occured", Toast.LENGTH_LONG).show();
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
