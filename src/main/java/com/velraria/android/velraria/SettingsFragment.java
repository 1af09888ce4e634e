/*
 * Builds the settings screen for the account passed in its arguments, preselects the gender radio
 * button from that account and wires the update button to GenderSaveListener. newInstance stores
 * the account as a Serializable under describable_key, and onCreateView reads it back before any
 * listener is created. That order matters because GenderSaveListener and GenderSaveTask both use
 * the fragment's account field.
 */
package com.velraria.android.velraria;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.velraria.android.velraria.model.Account;

public class SettingsFragment extends Fragment {

    Account account;

    /**
     * Creates a new instance holding the given account as an argument.
     */
    public static SettingsFragment newInstance(Account d) {
        SettingsFragment f = new SettingsFragment();

        // Supply the account as an argument.
        Bundle args = new Bundle();
        args.putSerializable("describable_key",d);
        f.setArguments(args);

        return f;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	final View v = inflater.inflate(R.layout.fragment_settings, container, false);
    	Button              updateButton=(Button) v.findViewById(R.id.updateProfile);

    	account = (Account) getArguments().getSerializable("describable_key");

        updateButton.getBackground().setAlpha(200);
        updateButton.setOnTouchListener(new SettingsTouchListener(this,updateButton));

    	RadioButton radioGenderMale=(RadioButton) v.findViewById(R.id.radioMale);
    	RadioButton radioGenderFemale=(RadioButton) v.findViewById(R.id.radioFemale);
        // Both buttons start cleared, so a gender other than exactly "male" or "female", such as
        // "Male", leaves neither checked, and GenderSaveListener then sends nothing.
        radioGenderMale.setChecked(false);
        radioGenderFemale.setChecked(false);
        try {
        	if(account.getGender().equals("male")){
        		radioGenderMale.setChecked(true);
        	}else if(account.getGender().equals("female")){
        		radioGenderFemale.setChecked(true);
        	}
        }catch(Exception e){
        	// No usable account data: go back to the main screen
        	Intent t = new Intent(getContext(),MainActivity.class);
        	// For example, a null account or a null gender throws NullPointerException above; the
        	// view is still returned after finish is called.
        	getActivity().startActivity(t);
        	getActivity().finish();
        }
        
        //update
        updateButton.setOnClickListener(new GenderSaveListener(this,radioGenderMale,radioGenderFemale));
        return v;	    	
    }

    
}
