package com.velraria.android.velraria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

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

    /** Logs in and opens the screen that the login starts. */
    static NavDrawer home(String username, String password) throws InterruptedException {
        Intent next = shadowOf(login(username, password)).getNextStartedActivity();
        return open(NavDrawer.class, next);
    }
}
