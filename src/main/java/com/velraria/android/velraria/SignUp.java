/*
 * Runs the sign-up screen. onCreate prepares a blocking progress dialog and styles the sign-up
 * button. A click reads the four form fields and starts SignUpTask with them plus the device name.
 */
package com.velraria.android.velraria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SignUp extends Activity {

    ProgressDialog progressDialog;

    /**
     * Initializes SignUp activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //creating progress bar
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setMessage("Please wait...");
        // Not cancelable and indeterminate, so the user cannot dismiss it and it shows no
        // percentage. The dialog is shown on click, not here.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        setContentView(R.layout.activity_sign_up);
        Button signUpButton = (Button) findViewById(R.id.btnSignUpSU);
        // An alpha of 200 out of 255 makes the button background partly transparent.
        signUpButton.getBackground().setAlpha(200);
        signUpButton.setOnTouchListener(new SignUpButtonListener(this, signUpButton));
    }

    /**
     * Handles click event of SignUp Button.
     */
    public void onClickSignUp(View view) {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog.show();
            EditText usernameInput = (EditText) findViewById(R.id.txtUsername);
            EditText emailInput = (EditText) findViewById(R.id.txtEmail);
            EditText passwordInput = (EditText) findViewById(R.id.txtPassword);
            EditText descriptionInput = (EditText) findViewById(R.id.txtDesc);

            SignUpTask signUpTask = new SignUpTask(this);
            // The task receives five strings in a fixed order: username, email, password,
            // description and the device name from AppUtils.
            signUpTask.execute(new String[]{usernameInput.getText().toString(),
                    emailInput.getText().toString(), passwordInput.getText().toString(),
                    descriptionInput.getText().toString(), AppUtils.getDeviceName()});
        } else {
            Toast.makeText(getApplicationContext(), "Please enable your internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}
