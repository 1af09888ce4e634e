package com.velraria.android.velraria;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velraria.android.velraria.model.Account;

/**
 * Screen for two yes/no privacy choices, loaded from and saved to the server for the account
 * passed in.
 */
public class PrivacyFragment extends Fragment {

    Account account;
    View view;

    /**
     * Creates a new instance holding the given account as an argument.
     */
    public static PrivacyFragment newInstance(Account d) {
        PrivacyFragment f = new PrivacyFragment();

        // Supply the account as an argument.
        Bundle args = new Bundle();
        args.putSerializable("describable_key",d);
        f.setArguments(args);

        return f;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	view = inflater.inflate(R.layout.fragment_privacy, container, false);
        // Must be set before the load task starts, because the task reads account on its
        // background thread.
        account = (Account) getArguments().getSerializable("describable_key");
        if(AppUtils.isNetworkAvailable(getContext())) {
            // Offline, nothing is loaded and the radio buttons keep their layout defaults.
            new PrivacyLoadTask(this).execute(new String[0]);
        }else{
            AppUtils.showNoNetworkDialog(getContext());
        }
        
        Button updateButton = (Button) view.findViewById(R.id.btnPrivacy);
        // The touch listener returns false, so the click listener below still fires.
        updateButton.setOnTouchListener(new PrivacyTouchListener(this,updateButton));        
        updateButton.setOnClickListener(new PrivacyClickListener(this));
        return view;	    	
    }

    
}
