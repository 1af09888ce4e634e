/*
 * Shows the devices screen for one account. newInstance stores the account in the fragment's
 * arguments, and onCreateView inflates the layout and reads the account back. When the network is
 * up, it opens a progress dialog and starts DeviceListTask, handing it the fragment itself;
 * offline, only the shared no-network dialog appears.
 */
package com.velraria.android.velraria;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velraria.android.velraria.model.Account;
import com.velraria.android.velraria.model.Device;

import java.util.ArrayList;

public class AuthorizedDevicesFragment extends Fragment {
    Account account;
    /**
     * Created only on the online path of onCreateView, so it stays null when the screen was opened
     * without a network.
     */
    ProgressDialog progressDialog;
    /**
     * The view that onCreateView inflated, which the device list is shown in.
     */
    View rootView;

    public AuthorizedDevicesFragment() {
    }

    ArrayList devices;
    Device deviceAdapter;

    public static AuthorizedDevicesFragment newInstance(Account account) {
        AuthorizedDevicesFragment fragment = new AuthorizedDevicesFragment();
        Bundle bundle = new Bundle();
        // The key must match the one onCreateView reads back; with a different key, account would
        // come back null.
        bundle.putSerializable("describable_key", account);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_authorized_devices, container, false);
        account = (Account)getArguments().getSerializable("describable_key");

        if(AppUtils.isNetworkAvailable(getContext())) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle("Loading devices");
            progressDialog.setMessage("Wait until we fetch devices...");
            progressDialog.show();
            DeviceListTask task = new DeviceListTask(this);
            task.execute(new String[]{});
        }else{
            AppUtils.showNoNetworkDialog(getContext());
        }
        return rootView;
    }

}
