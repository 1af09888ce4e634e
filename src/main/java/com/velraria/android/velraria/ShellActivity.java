/*
 * Shows one shell's screen. onCreate takes the Shell passed in the starting intent, loads its
 * details with ShellInfoLoadTask when online, and wires the description and password buttons to
 * touch and click listeners. showChangePasswordDialog builds a masked password prompt whose
 * confirm listener receives the input field, member id, token and the shell's type and identifier.
 * newPassword is held here with a getter and setter for other classes to share.
 */
package com.velraria.android.velraria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import com.velraria.android.velraria.model.Shell;

public class ShellActivity extends Activity {
    private String newPassword;
    /**
     * Created empty in onCreate; nothing in this class fills it.
     */
    Shell newShell;
    Shell shell;
    ProgressDialog progressDialog;

    /**
     * Shows Change SSH Password Dialog with a EditText with password transformation followed by
     * a positive button to proceed with changing password and a neutral button to cancel the
     * operation.
     */
    final void showChangePasswordDialog(String memberId, String token, String shellType,
                                        String shellIdentifier) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Change SSH Password");
        alertDialog.setMessage("Enter your new SSH password, which must include special char.");
        final EditText passwordInput = new EditText(this);
        passwordInput.setSingleLine();
        passwordInput.setText("");
        // Masking only changes how the text is displayed; the text itself is stored unchanged.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        alertDialog.setView(passwordInput);

        alertDialog.setPositiveButton("Change SSH Password",
                new PasswordConfirmListener(this,passwordInput,memberId,token,
                        shellType,shellIdentifier));
        alertDialog.setNeutralButton("Cancel", new CancelDialogListener(this));
        alertDialog.create().show();
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shell);

        //get the selected shell
        shell = (Shell)getIntent().getSerializableExtra("Shell");
        newShell = new Shell();

        //get saved info
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences
                ("velraRiaPref", MODE_PRIVATE);
        // Missing keys give member id 0 and an empty token.
        int memberId=sharedPreferences.getInt("member_id",0);
        String token=sharedPreferences.getString("token","");

        //setting all info
        if(AppUtils.isNetworkAvailable(this)) {
            //initiate progress dialog
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Loading shell info");
            progressDialog.setMessage("Wait until we fetch data for shell " + shell.getName());
            progressDialog.show();
            ShellInfoLoadTask loadTask = new ShellInfoLoadTask(this);
            // Arguments are ordered member id, token, shell type and shell id, with both numbers
            // passed as text.
            loadTask.execute(new String[]{String.valueOf(memberId), token, shell.getShellType(), String.valueOf(shell.getShellId())});
        }else{
            AppUtils.showNoNetworkDialog(this);
        }

        //setup
        Button passwordButton=(Button)findViewById(R.id.btnChangeSSHPassword);
        Button buttonShellDescription=(Button)findViewById(R.id.btnShellDesc);

        buttonShellDescription.setOnTouchListener(new ShellDescTouchListener(this,buttonShellDescription));
        passwordButton.setOnTouchListener(new ShellPasswordTouchListener(this,passwordButton));
        buttonShellDescription.setOnClickListener(new ShellDescClickListener(this,memberId,token));
        passwordButton.setOnClickListener(new ShellPasswordClickListener(this,memberId,token));
    }

    @Override
    protected void onResume() {
        // Only defers to the superclass; nothing is refreshed on return.
        super.onResume();
    }
}
