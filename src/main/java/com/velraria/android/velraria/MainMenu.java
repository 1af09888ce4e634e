/*
 * Shows a menu screen whose logout click starts MainMenuLogoutTask with this activity, provided
 * the network is up.
 */
package com.velraria.android.velraria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class MainMenu extends Activity {

    private Button logoutButton;

    /**
     * Handles clicking event of Logout Button
     */
    public void onClickLogout(View view) {
        if(AppUtils.isNetworkAvailable(getApplicationContext())){
            MainMenuLogoutTask mainMenuLogoutTask=new MainMenuLogoutTask(this);
            mainMenuLogoutTask.execute(new String[]{});
        }
        else{
            // Offline, this screen reports with a long toast rather than
            // AppUtils.showNoNetworkDialog, and no task is started.
            Toast.makeText(getApplicationContext(), "Please enable your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Initializes the main menu activity
     */
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        logoutButton=(Button)findViewById(R.id.btnLogout);
    }
}
