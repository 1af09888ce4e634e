/*
 * Checks the session lifecycle as it shows in SharedPreferences and in which activity starts next.
 * The tests cover whether MainActivity shows the login form or forwards a saved session, what a
 * login stores, and how a refusal leaves the form. They also cover how both logout paths wipe
 * every preference, what happens to a token the server no longer accepts, and how login and
 * sign-up behave with no active network. Results are read through Robolectric shadows (the next
 * started intent, the latest toast or dialog) and the prefs() helper of AppFlow, after settle()
 * where an action runs beyond the click.
 */
package com.velraria.android.velraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, log in, log out, a session that the server no longer knows, and no network. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppFlow {

    /**
     * Returns the class name of the component an intent targets; a null intent or one without an
     * explicit component throws NullPointerException.
     */
    private static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void startShowsTheFormOrTheSavedSession() throws Exception {
        MainActivity form = open(MainActivity.class, null);
        assertNotNull(form.findViewById(R.id.btnLogin));
        assertFalse(form.isFinishing());

        // Setting isLogged alone is enough for a new MainActivity to finish and start NavDrawer;
        // commit() writes synchronously, so the next open sees the value.
        prefs().edit().putBoolean("isLogged", true).commit();
        MainActivity saved = open(MainActivity.class, null);
        assertTrue(saved.isFinishing());
        assertEquals(NavDrawer.class.getName(), startedClass(shadowOf(saved).getNextStartedActivity()));
    }

    @Test
    public void loginSavesTheSessionAndOpensTheDrawer() throws Exception {
        MainActivity form = login("demo", "demo-pass");
        assertEquals(NavDrawer.class.getName(), startedClass(shadowOf(form).getNextStartedActivity()));
        assertTrue(form.isFinishing());
        assertTrue(prefs().getBoolean("isLogged", false));
        // The token is only checked to be non-empty because the test does not fix its value.
        assertEquals(1, prefs().getInt("member_id", 0));
        assertEquals("demo", prefs().getString("username", ""));
        assertFalse(prefs().getString("token", "").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndKeepsTheForm() throws Exception {
        MainActivity form = login("demo", "wrong");
        assertEquals("Wrong username or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // After a refusal the progress dialog must be hidden again, not left showing over the
        // form.
        assertFalse(form.progressDialog.isShowing());
        assertFalse(prefs().getBoolean("isLogged", false));
    }

    @Test
    public void drawerLogoutClearsTheSessionAndTheServerForgetsIt() throws Exception {
        NavDrawer drawer = home("demo", "demo-pass");
        String token = prefs().getString("token", "");
        // The logout item is triggered through the menu, not by a view click, and settle() lets
        // the logout finish before the checks.
        drawer.navigationView.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        settle();
        // An empty getAll() means logout removes every key, not only isLogged.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(drawer.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(shadowOf(drawer).getNextStartedActivity()));

        // The same token again: the server's success false ends the session (job "session out").
        prefs().edit().putBoolean("isLogged", true).putInt("member_id", 1).putString("token", token).commit();
        // The returned activity is not kept: the ended session shows as emptied preferences and as
        // a MainActivity intent read from the application's shadow.
        open(NavDrawer.class, null);
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(MainActivity.class.getName(),
                startedClass(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    @Test
    public void mainMenuLogoutClearsTheSession() throws Exception {
        login("demo", "demo-pass");
        MainMenu menu = open(MainMenu.class, null);
        menu.findViewById(R.id.btnLogout).performClick();
        settle();
        assertEquals("Goodbye demo, cya hopefully again :)", ShadowToast.getTextOfLatestToast());
        // This logout path from MainMenu also clears every preference and returns to MainActivity,
        // the same as the drawer's path.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(menu.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(shadowOf(menu).getNextStartedActivity()));
    }

    @Test
    public void offlineShowsADialogOrAToastAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check report offline for the rest of
        // this test.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity form = login("demo", "demo-pass");
        // On the login form, being offline shows an alert dialog, hides the progress dialog and
        // starts no activity, whereas sign-up reports with a toast.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(form.progressDialog.isShowing());
        assertNull(shadowOf(form).getNextStartedActivity());

        // Only the username is filled in, yet the offline toast appears, so empty email and
        // password fields do not produce a different message first.
        SignUp signUp = open(SignUp.class, null);
        ((EditText) signUp.findViewById(R.id.txtUsername)).setText("offline");
        signUp.findViewById(R.id.btnSignUpSU).performClick();
        assertEquals("Please enable your internet connection.", ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.progressDialog.isShowing());
    }
}
