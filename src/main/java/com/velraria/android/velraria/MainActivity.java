/*
 * Acts as the login screen and a gate. onCreate checks a stored isLogged flag and either shows the
 * login and sign-up buttons or hands over to NavDrawer straight away. Logging in passes the typed
 * username and password to LoginTask, and onResume closes this screen once the flag has become
 * true.
 */
package com.velraria.android.velraria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MainActivity extends Activity {

    ProgressDialog progressDialog;
    private EditText usernameField;
    private EditText passwordField;

    /**
     * Depends on onCreate having created progressDialog. The dialog is shown before the task
     * starts and is not dismissed in this method.
     */
    public void onClickLogin(View view) {
        if(AppUtils.isNetworkAvailable(getApplicationContext())){
            progressDialog.show();
            usernameField=(EditText)findViewById(R.id.txtUsername);
            passwordField=(EditText)findViewById(R.id.txtPassword);

            LoginTask loginTask=new LoginTask(this);
            // The task receives exactly two strings, username first and password second, read at
            // click time rather than cached from onCreate.
            loginTask.execute(new String[]{usernameField.getText().toString(),
                    passwordField.getText().toString()});
        }
        else {
            AppUtils.showNoNetworkDialog(this);
        }
    }

    public void onClickSignUp(View view) {
        Intent signUpActivityIntent=new Intent(this,SignUp.class);
        startActivity(signUpActivityIntent);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        //creating progress bar
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        //checking for session
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences
                ("velraRiaPref", MODE_PRIVATE);
        // A missing key counts as not logged in, so a fresh install always lands on the login
        // layout.
        boolean isLogged=sharedPreferences.getBoolean("isLogged",false);
        if(!isLogged){
            setContentView(R.layout.activity_main);
            Button loginButton=(Button)findViewById(R.id.btnLogin);
            Button signUpButton=(Button)findViewById(R.id.btnSignUp);
            loginButton.getBackground().setAlpha(200);
            signUpButton.getBackground().setAlpha(200);
            loginButton.setOnTouchListener(new MainLoginButtonListener(this,loginButton));
            signUpButton.setOnTouchListener(new MainSignUpButtonListener(this, signUpButton));
        }
        else{
            Intent navDrawerIntent=new Intent(this,NavDrawer.class);
            // finish() only marks this activity to close, so the following startActivity still
            // runs. No content view is set on this path.
            finish();
            startActivity(navDrawerIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences
                ("velraRiaPref", MODE_PRIVATE);
        boolean isLogged=sharedPreferences.getBoolean("isLogged",false);
        if(isLogged){
            finish();
        }
    }
}
