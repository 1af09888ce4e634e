/*
 * Requests the account's shell list on a worker thread. On the main thread it builds Shell objects
 * from the reply's "shells" array, shows them through their toString in the fragment's listShells
 * view and attaches ShellItemClickListener. Member id and token come from fragment.account, so the
 * fragment must have set account and view before execute. Unlike the other tasks it dismisses no
 * progress dialog.
 */
package com.velraria.android.velraria;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velraria.android.velraria.model.Shell;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the account's shells and shows them in the fragment's list; a tap opens ShellActivity.
 */
class ShellListTask extends AsyncTask {

    final ShellListFragment fragment;

    ShellListTask(ShellListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The params are not used; the credentials come from the fragment's account.
     */
    protected String requestShells(String... params) {
        HashMap<String, String> vars = new HashMap<String, String>();
        vars.put("action", "manage");
        vars.put("member_id", String.valueOf(fragment.account.getMemberId()));
        vars.put("token", fragment.account.getToken());
        vars.put("method", "get");
        vars.put("object", "shell");
        vars.put("trigger", "list");

        return ApiClient.post("https://api.service.example/api.php", vars);
    }

    protected void showShells(String result) {
        try {
            JSONObject response = new JSONObject(result);
            if (response.getBoolean("success")) {
                JSONArray shellArray = response.getJSONArray("shells");
                ArrayList<Shell> shells = new ArrayList<Shell>();
                for (int i = 0; i < shellArray.length(); i++) {
                    // Each entry needs "name", "type" and "id". One malformed entry throws, and no
                    // list is shown at all.
                    JSONObject shellObj = shellArray.getJSONObject(i);
                    Shell shell = new Shell();
                    shell.setName(shellObj.getString("name"));
                    shell.setShellType(shellObj.getString("type"));
                    // org.json's getInt also accepts a numeric string, so "id":"7" becomes 7. Only
                    // name, type and id are set here; the SSH fields of the Shell stay unset.
                    shell.setShellId(shellObj.getInt("id"));
                    shells.add(shell);
                }
                // Uses the view that onCreateView saved on the fragment.
                ListView shellList = (ListView) fragment.view.findViewById(R.id.listShells);
                // The adapter shows each item's toString, so {"name":"free shell","type":"XS"}
                // appears as "free shell (XS)", which HomeTest checks.
                shellList.setAdapter(new ArrayAdapter<Shell>(fragment.getContext(),
                        android.R.layout.simple_list_item_1, shells));
                // The listener gets this task, and list positions follow the order of the server's
                // array.
                shellList.setOnItemClickListener(new ShellItemClickListener(this));
            } else {
                // Any false success is treated as an ended session.
                AppUtils.logoutUnauthorized(fragment.getContext());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showServerError(fragment.getContext());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestShells((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showShells((String) result);
    }
}
