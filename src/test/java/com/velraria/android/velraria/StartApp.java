/*
 * Boots the manifest's launcher activity as a device would and prints every visible text on its
 * screen, for a manual look instead of an assertion. start() starts ReplacementServer first, asks
 * the package manager for the launch intent, loads its class and runs the activity through
 * setup(). print then walks the view tree depth-first.
 */
package com.velraria.android.velraria;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import examplehost.ReplacementServer;

/**
 * Starts the app as a phone would (mvn test -Dtest=StartApp): the replacement server, then the
 * manifest's launcher activity, and prints the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs before the activity is built, so any request made during setup() finds the server
        // already up.
        ReplacementServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // An empty text prints its hint in brackets, so empty input fields still show what
            // they are for; a missing hint prints as [null].
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        // Recurses into children whatever the group's own visibility is, so visible texts inside a
        // hidden group still print.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
