/*
 * Opens shells from the drawer's list by position and checks the SSH fields, the description
 * handling, how empty replies are handled, and that description and password edits survive
 * reopening the shell. openShell(drawer, index) from AppFlow picks a shell by index. Index 0 is a
 * shell with an editable description, 1 is one without a description, and 2 is an inactive one.
 * The helpers read a TextView's text by id and open the password dialog with text typed into it.
 */
package com.velraria.android.velraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A shell's details, its description and its SSH password. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest extends AppFlow {

    /**
     * EditText fields pass the cast too, since EditText extends TextView; any other view type
     * throws ClassCastException.
     */
    private static String text(ShellActivity shell, int id) {
        return ((TextView) shell.findViewById(id)).getText().toString();
    }

    /**
     * Takes the newest dialog right after the click, and expects the dialog's own view to be the
     * EditText itself, or the cast fails.
     */
    private static AlertDialog passwordDialog(ShellActivity shell, String typed) {
        shell.findViewById(R.id.btnChangeSSHPassword).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(typed);
        return dialog;
    }

    @Test
    public void xsShellShowsItsSshDetailsAndDescription() throws Exception {
        ShellActivity shell = openShell(home("demo", "demo-pass"), 0);
        assertEquals("xs1.examplehost.example", text(shell, R.id.txtSshHostname));
        assertEquals("demo", text(shell, R.id.txtSshUsername));
        assertEquals("22", text(shell, R.id.txtSshPort));
        // The password and description are only checked to be non-empty, because the test does not
        // fix their values.
        assertFalse(text(shell, R.id.txtSshPassword).isEmpty());
        assertFalse(text(shell, R.id.txtShellDesc).isEmpty());
        assertFalse(shell.progressDialog.isShowing());
    }

    @Test
    public void bhShellHasNoDescriptionAndAnInactiveShellGoesBack() throws Exception {
        NavDrawer drawer = home("demo", "demo-pass");
        ShellActivity paid = openShell(drawer, 1);
        assertEquals("You are paid member.", text(paid, R.id.txtShellDesc));
        // For this shell the description save button is GONE, and the text field shows a fixed
        // message instead.
        assertEquals(View.GONE, paid.findViewById(R.id.btnShellDesc).getVisibility());
        assertEquals("bh1.examplehost.example", text(paid, R.id.txtSshHostname));

        ShellActivity inactive = openShell(drawer, 2);
        // An inactive shell shows a toast and starts MainActivity instead of staying open.
        assertEquals("Your old shell is not active! Please activate it.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(inactive).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedReplyClosesTheProgressDialogAndShowsTheServerError() throws Exception {
        ShellActivity shell = openShell(home("demo", "demo-pass"), 0);
        // The progress dialog is shown by hand so the test can see that each handler closes it on
        // its own.
        shell.progressDialog.show();
        // An empty reply is passed straight to the handlers without any network call; both
        // applyShellInfo and handleDescResult must close the dialog and leave an error toast.
        new ShellInfoLoadTask(shell).applyShellInfo("");
        assertFalse(shell.progressDialog.isShowing());
        shell.progressDialog.show();
        new ShellDescSaveTask(shell).handleDescResult("");
        assertFalse(shell.progressDialog.isShowing());
        // The toast is read only after settle(), so the error message may be posted after the
        // handlers return.
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The server could not be reached"));
    }

    @Test
    public void savedDescriptionReadsBack() throws Exception {
        NavDrawer drawer = home("demo", "demo-pass");
        ShellActivity shell = openShell(drawer, 0);
        ((EditText) shell.findViewById(R.id.txtShellDesc)).setText("Build box " + System.nanoTime());
        String description = text(shell, R.id.txtShellDesc);
        shell.findViewById(R.id.btnShellDesc).performClick();
        settle();
        assertFalse(shell.progressDialog.isShowing());
        assertEquals(description, text(openShell(drawer, 0), R.id.txtShellDesc));
    }

    @Test
    public void changedPasswordReadsBackAndCancelChangesNothing() throws Exception {
        NavDrawer drawer = home("demo", "demo-pass");
        ShellActivity shell = openShell(drawer, 1);
        String password = "n3w-Pass!" + System.nanoTime();
        // The positive button sends the new password. The open screen shows it at once, and a
        // reopened shell reads the same value.
        passwordDialog(shell, password).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(shell.progressDialog.isShowing());
        assertEquals(password, text(shell, R.id.txtSshPassword));
        assertEquals(password, text(openShell(drawer, 1), R.id.txtSshPassword));

        AlertDialog dialog = passwordDialog(shell, "never-sent");
        // The neutral button acts as cancel: the dialog closes, and a reopened shell still has the
        // earlier password.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(password, text(openShell(drawer, 1), R.id.txtSshPassword));
    }
}
