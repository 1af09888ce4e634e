/*
 * Sends one authenticated "get device all" request on a worker thread. On the main thread it turns
 * the reply's "devices" array into Device objects and lists them in the fragment's listDevices
 * view. The task reads the account and rootView from AuthorizedDevicesFragment and writes the new
 * list back to fragment.devices. The fragment therefore needs its account, its view and a progress
 * dialog in place before execute is called.
 */
package com.velraria.android.velraria;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velraria.android.velraria.model.Device;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the devices that hold a session of the account and lists them in the fragment's view.
 */
class DeviceListTask extends AsyncTask {

    /**
     * Supplies the credentials for the request and receives the list and the dismissal of its
     * dialog.
     */
    final AuthorizedDevicesFragment fragment;

    DeviceListTask(AuthorizedDevicesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The params are not used; member id and token come from the fragment's account.
     */
    protected String requestDevices(String... params) {
        HashMap<String, String> vars = new HashMap<String, String>();
        vars.put("action", "manage");
        vars.put("member_id", String.valueOf(fragment.account.getMemberId()));
        vars.put("token", fragment.account.getToken());
        vars.put("method", "get");
        vars.put("object", "device");
        vars.put("trigger", "all");

        // An empty string from a failed post makes the JSONObject constructor throw, which ends in
        // showServerError.
        return ApiClient.post("https://api.service.example/api.php", vars);
    }

    protected void showDevices(String result) {
        // Dismissed before parsing, so the dialog closes on success, on refusal and on an
        // unreadable reply alike.
        fragment.progressDialog.dismiss();
        try {
            JSONObject response = new JSONObject(result);
            // Any reply with success false is taken as an ended session and logs out, whatever
            // reason the server gives.
            if (response.getBoolean("success")) {
                JSONArray deviceArray = response.getJSONArray("devices");
                // Each run builds a new list instead of appending, so loading the screen again
                // shows no duplicates.
                fragment.devices = new ArrayList<Device>();
                for (int i = 0; i < deviceArray.length(); i++) {
                    // Each entry needs a "name" string. One entry without it throws, and the whole
                    // list is dropped in favour of the server error message.
                    fragment.devices.add(new Device(deviceArray.getJSONObject(i).getString("name")));
                }
                ListView deviceList = (ListView) fragment.rootView.findViewById(R.id.listDevices);
                deviceList.setAdapter(new ArrayAdapter<Device>(fragment.getContext(),
                        android.R.layout.simple_list_item_1, fragment.devices));
            } else {
                AppUtils.logoutUnauthorized(fragment.getContext());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showServerError(fragment.getContext());
        }
    }

    /**
     * Raw AsyncTask: execute must be given String arguments, or a String[], for this cast to hold.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return requestDevices((String[]) params);
    }

    /**
     * Runs on the main thread, where the views and the dialog may be touched.
     */
    @Override
    protected void onPostExecute(Object result) {
        showDevices((String) result);
    }
}
