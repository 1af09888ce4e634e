/*
 * Home screen fragment. newInstance stores the Account in the fragment's arguments. onCreateView
 * inflates the layout, reads the account back and starts ShellListTask, which fills listShells
 * inside the saved view. Both fields are set before the task starts because the task reads account
 * on its worker thread and view when the result arrives.
 */
package com.velraria.android.velraria;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velraria.android.velraria.model.Account;

/**
 * Home screen: the member's shells in a list, filled by ShellListTask.
 */
public class ShellListFragment extends Fragment {
    /**
     * Read again from the arguments each time the view is created.
     */
    Account account;
    View view;

    public ShellListFragment() {
    }

    public static ShellListFragment newInstance(Account account) {
        ShellListFragment fragment = new ShellListFragment();
        Bundle bundle = new Bundle();
        // The system recreates fragments through the empty constructor and keeps their arguments,
        // so the account survives recreation here and would not in a plain field.
        bundle.putSerializable("describable_key", account);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shell_list, container, false);
        account = (Account) getArguments().getSerializable("describable_key");

        if (AppUtils.isNetworkAvailable(getContext())) {
            // A new request runs each time the view is created, for example when the user returns
            // to this screen.
            new ShellListTask(this).execute(new String[]{});
        } else {
            // Without a network the list stays empty, and nothing retries it later.
            AppUtils.showNoNetworkDialog(getContext());
        }
        return view;
    }
}
