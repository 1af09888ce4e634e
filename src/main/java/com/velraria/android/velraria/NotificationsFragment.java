/*
 * Shows the notifications screen. It reads the account from its arguments, fetches the profile
 * with ProfileFetchTask when online, and restores the notification controls from stored
 * preferences before handing them to NotificationToggleListener.
 */
package com.velraria.android.velraria;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velraria.android.velraria.model.Account;

public class NotificationsFragment extends Fragment {
    Account account;

    public NotificationsFragment() {
    }

    public static NotificationsFragment newInstance(Account account) {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("describable_key", account);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_notifications, container, false);

        //get saved info
        account =(Account)getArguments().getSerializable("describable_key");
        SharedPreferences sharedPreferences = getContext().getSharedPreferences
                ("velraRiaPref", Context.MODE_PRIVATE);
        // The profile fetch uses the stored member id and token, not the account from the
        // arguments. Missing keys give member id 1 and an empty token.
        int mId=sharedPreferences.getInt("member_id",1);
        String token=sharedPreferences.getString("token","");

        //load profile
        if(AppUtils.isNetworkAvailable(getContext())) {
            ProfileFetchTask profileFetchTask = new ProfileFetchTask(this);
            // The task receives the member id as text first and the token second.
            profileFetchTask.execute(new String[]{String.valueOf(mId), token});
        }else{
            AppUtils.showNoNetworkDialog(getContext());
        }

        //setting up notification
        Button buttonSetNoti=(Button) view.findViewById(R.id.btnSetNotification);
        EditText setNotiEditText=(EditText) view.findViewById(R.id.txtNotiHours);
        TextView notiInfoHint=(TextView) view.findViewById(R.id.labelNotiInfo);
        boolean isNotiSet=sharedPreferences.getBoolean("isNotiSet",false);
        int notiHours=sharedPreferences.getInt("notiHours",0);
        // With a stored setting, the controls start in their set state: for example, notiHours 6
        // shows "6" in a disabled field and the button offers to unset. Otherwise the layout's own
        // defaults stay.
        if(isNotiSet){
            buttonSetNoti.setText("Unset Notification");
            setNotiEditText.setText(String.valueOf(notiHours));
            notiInfoHint.setText("(hours)");
            setNotiEditText.setEnabled(false);
        }

        // The listener receives the three views that the block above may have changed.
        buttonSetNoti.setOnClickListener(new NotificationToggleListener(this,setNotiEditText,
                buttonSetNoti,notiInfoHint));

        return view;
    }

}
