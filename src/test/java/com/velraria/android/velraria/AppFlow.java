package com.velraria.android.velraria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import examplehost.ReplacementServer;

/**
 * What the tests share: the replacement server, waiting for the app's tasks, and the steps a user
 * takes to reach a screen.
 */
abstract class AppFlow {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /** Runs the main looper until no task is left running on the worker threads. */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("velraRiaPref", Context.MODE_PRIVATE);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Types into the login form and presses Login; gives back the form. */
    static MainActivity login(String username, String password) throws InterruptedException {
        MainActivity form = open(MainActivity.class, null);
        ((EditText) form.findViewById(R.id.txtUsername)).setText(username);
        ((EditText) form.findViewById(R.id.txtPassword)).setText(password);
        form.findViewById(R.id.btnLogin).performClick();
        settle();
        return form;
    }

    /** Opens the sign-up form from the login form, fills it in and presses Sign Up. */
    static SignUp signUp(String username, String email, String password) throws InterruptedException {
        MainActivity form = open(MainActivity.class, null);
        form.findViewById(R.id.btnSignUp).performClick();
        SignUp signUp = open(SignUp.class, shadowOf(form).getNextStartedActivity());
        ((EditText) signUp.findViewById(R.id.txtUsername)).setText(username);
        ((EditText) signUp.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) signUp.findViewById(R.id.txtPassword)).setText(password);
        ((EditText) signUp.findViewById(R.id.txtDesc)).setText("Hi");
        signUp.findViewById(R.id.btnSignUpSU).performClick();
        settle();
        return signUp;
    }

    /** Logs in and opens the screen that the login starts. */
    static NavDrawer home(String username, String password) throws InterruptedException {
        Intent next = shadowOf(login(username, password)).getNextStartedActivity();
        return open(NavDrawer.class, next);
    }

    /** Picks an item of the drawer's menu and gives back the fragment that it shows. */
    static <T extends Fragment> T select(NavDrawer drawer, int item, Class<T> type) throws InterruptedException {
        drawer.navigationView.getMenu().performIdentifierAction(item, 0);
        settle();
        return shown(drawer, type);
    }

    static <T extends Fragment> T shown(NavDrawer drawer, Class<T> type) {
        List<Fragment> fragments = drawer.getSupportFragmentManager().getFragments();
        return type.cast(fragments.get(fragments.size() - 1));
    }

    /** Taps a shell in the home screen's list and opens the screen that the tap starts. */
    static ShellActivity openShell(NavDrawer drawer, int position) throws InterruptedException {
        ListView shells = (ListView) shown(drawer, ShellListFragment.class).view.findViewById(R.id.listShells);
        shells.performItemClick(null, position, position);
        return open(ShellActivity.class, shadowOf(drawer).getNextStartedActivity());
    }
}
