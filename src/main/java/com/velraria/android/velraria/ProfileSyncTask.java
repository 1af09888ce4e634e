/*
 * Loads the member's profile from the API and applies it to activity.account and the drawer
 * header. fetchProfile posts fixed action, method, object and trigger fields, together with the
 * account's member id and token, through ApiClient.post. On the UI thread, applyProfile copies
 * eleven reply fields into the account and writes the username and email into the header. It then
 * registers the activity as the drawer's item listener and starts AvatarLoadTask when an avatar
 * name is present. A false "success" records a session error and calls
 * AppUtils.logoutUnauthorized; a parse error records a different message and shows a server error.
 */
package com.velraria.android.velraria;

import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileSyncTask extends AsyncTask {

    final NavDrawer activity;

    ProfileSyncTask(NavDrawer activity) {
        this.activity = activity;
    }

    protected String fetchProfile(String... urls) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "manage");
        // The member id and token must already be set on activity.account before execute; they are
        // read on the background thread.
        params.put("member_id", String.valueOf(activity.account.getMemberId()));
        params.put("token", activity.account.getToken());
        params.put("method", "get");
        params.put("object", "profile");
        params.put("trigger", "all");

        return ApiClient.post("https://www.examplehost.example/api.php", params);
    }

    protected void applyProfile(String result) {
        System.out.println("Called datasync for user: " + result);
        try {
            JSONObject response = new JSONObject(result);
            boolean success = response.getBoolean("success");
            if (success) {
                // The setters run in order and each getter throws when its key is missing. For
                // example, with no "location" key, username through gender are updated, the rest
                // keep their old values, and the header is left unchanged.
                activity.account.setUsername(response.getString("username"));
                activity.account.setEmail(response.getString("email"));
                activity.account.setMsg(response.getString("msg"));
                activity.account.setGender(response.getString("gender"));
                activity.account.setLocation(response.getString("location"));
                activity.account.setStatus(response.getString("status"));
                activity.account.setUserLevel(response.getInt("userLevel"));
                activity.account.setJoined(response.getLong("joined"));
                activity.account.setAvatar(response.getString("avatar"));
                activity.account.setFreeshellApproved(response.getBoolean("freeshellapproved"));
                // The expire time is read with getInt while "joined" is read with getLong.
                activity.account.setFreeshellExpireTime(response.getInt("freeshellexpiretime"));
                
                activity.navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
                View header = activity.navigationView.getHeaderView(0);

                TextView navDrawerUsername = (TextView) header.findViewById(R.id.navDrawerUsername);
                // A header layout without this view is skipped rather than failing.
                if (navDrawerUsername != null) {
                    navDrawerUsername.setText(activity.account.getUsername());
                }

                TextView navDrawerEmail = (TextView) header.findViewById(R.id.navDrawerEmail);
                if (navDrawerEmail != null) {
                    navDrawerEmail.setText(activity.account.getEmail());
                }

                // The item listener is set only after a successful sync, so drawer item clicks
                // reach the activity only from that point.
                activity.navigationView.setNavigationItemSelectedListener(activity);
                // An empty avatar string means no download is started and the header image keeps
                // its current content.
                if (!activity.account.getAvatar().equals("")) {
                    new AvatarLoadTask(activity).execute(new String[]{activity.account.getAvatar()});
                }

            } else {
                activity.account.setError("Hmm, seems like your session is out. Logout and login again.");
                AppUtils.logoutUnauthorized(activity.getApplicationContext());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.account.setError("Some json parsing went wrong :(");
            AppUtils.showServerError(activity.getApplicationContext());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchProfile((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyProfile((String) result);
    }

}
