/*
 * Drives the logged-in app through its privacy, gender and notification screens, checking what
 * each screen shows first, which toast follows a save, and what a fresh load of the same screen
 * reads back. Each test gets a NavDrawer from the AppFlow helper home(...) with a username and
 * password. It reaches a screen through select(...) or the options menu, changes radio buttons or
 * text, and clicks the screen's button. It then calls settle() before it reads toasts or reloads.
 * The two private helpers wrap findViewById with a RadioButton cast, so an id that names another
 * kind of view throws ClassCastException.
 */
package com.velraria.android.velraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Privacy, gender and the expiry notification. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppFlow {

    /**
     * Reads the checked state of the radio button with this id inside the given view.
     */
    private static boolean checked(View view, int id) {
        return ((RadioButton) view.findViewById(id)).isChecked();
    }

    /**
     * Only ever checks a button and never unchecks one, so tests change a pair's choice by
     * checking its other option.
     */
    private static void check(View view, int id) {
        ((RadioButton) view.findViewById(id)).setChecked(true);
    }

    @Test
    public void privacyShowsTheSavedChoicesAndSavesNewOnes() throws Exception {
        NavDrawer drawer = home("demo", "demo-pass");
        View privacy = select(drawer, R.id.nav_privacy, PrivacyFragment.class).view;
        // Before any change, the screen must already show this member's stored choices: crawl yes
        // and location no.
        assertTrue(checked(privacy, R.id.radioCrawlYes) && !checked(privacy, R.id.radioCrawlNo));
        assertTrue(checked(privacy, R.id.radioLocationNo) && !checked(privacy, R.id.radioLocationYes));

        check(privacy, R.id.radioCrawlNo);
        check(privacy, R.id.radioLocationYes);
        // The toast is read only after settle(), so whatever the click started has finished and
        // reported back.
        privacy.findViewById(R.id.btnPrivacy).performClick();
        settle();
        assertEquals("Your profile privacy has been updated.", ShadowToast.getTextOfLatestToast());
        // Opening the screen again from the drawer gives a new view, so finding the new choices
        // there shows they were saved and not just left on the old widgets.
        View reloaded = select(drawer, R.id.nav_privacy, PrivacyFragment.class).view;
        assertTrue(checked(reloaded, R.id.radioCrawlNo) && checked(reloaded, R.id.radioLocationYes));
    }

    @Test
    public void genderShowsTheSavedOneAndSavesTheNewOne() throws Exception {
        NavDrawer drawer = home("demo", "demo-pass");
        // Here the settings screen is reached through the options menu item, while the other tests
        // reach the same fragment through the drawer's nav_settings item.
        shadowOf(drawer).clickMenuItem(R.id.action_settings);
        settle();
        View settings = shown(drawer, SettingsFragment.class).getView();
        assertTrue(checked(settings, R.id.radioMale));
        check(settings, R.id.radioFemale);
        settings.findViewById(R.id.updateProfile).performClick();
        settle();
        assertEquals("Your profile has been updated.", ShadowToast.getTextOfLatestToast());

        // A new NavDrawer is opened instead of reusing drawer, so the radio state comes from a
        // fresh load of the settings screen.
        View reloaded = select(open(NavDrawer.class, null), R.id.nav_settings, SettingsFragment.class).getView();
        assertTrue(checked(reloaded, R.id.radioFemale) && !checked(reloaded, R.id.radioMale));
    }

    @Test
    public void genderIsSavedForAMemberWhoHasNoneYet() throws Exception {
        // A freshly signed-up account has no gender set yet, which the check below relies on when
        // it expects neither radio button to start checked.
        signUp("undecided", "undecided@examplehost.example", "secret!1");
        NavDrawer drawer = home("undecided", "secret!1");
        View settings = select(drawer, R.id.nav_settings, SettingsFragment.class).getView();
        assertFalse(checked(settings, R.id.radioMale) || checked(settings, R.id.radioFemale));
        check(settings, R.id.radioFemale);
        settings.findViewById(R.id.updateProfile).performClick();
        settle();
        assertEquals("Your profile has been updated.", ShadowToast.getTextOfLatestToast());
        View reloaded = select(open(NavDrawer.class, null), R.id.nav_settings, SettingsFragment.class).getView();
        assertTrue(checked(reloaded, R.id.radioFemale));
    }

    @Test
    public void notificationSetsWithTheHoursAndUnsets() throws Exception {
        NavDrawer drawer = home("demo", "demo-pass");
        View view = select(drawer, R.id.nav_notifications, NotificationsFragment.class).getView();
        EditText hours = (EditText) view.findViewById(R.id.txtNotiHours);
        Button button = (Button) view.findViewById(R.id.btnSetNotification);
        // The system NotificationManager is fetched so its Robolectric shadow can list the
        // notifications the app has posted.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // With the hours field still empty, the click is refused with a toast and isNotiSet stays
        // false.
        button.performClick();
        assertEquals("Please enter number value.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("isNotiSet", false));

        // With 1 hour the flag is set, but the test expects no notification to be posted at once
        // for this value.
        hours.setText("1");
        button.performClick();
        assertTrue(prefs().getBoolean("isNotiSet", false));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // A second click on the same button unsets: the flag goes false, the button reads Check
        // Shell and the hours field is editable again, so the button toggles between setting and
        // unsetting.
        button.performClick();
        assertFalse(prefs().getBoolean("isNotiSet", false));
        assertEquals("Check Shell", button.getText().toString());
        assertTrue(hours.isEnabled());

        // With 100 hours, the value is stored under notiHours, the button reads Try Again? and a
        // notification is posted. The pattern accepts either 29 or 30 hours, so the test does not
        // hang on an exact hour count.
        hours.setText("100");
        button.performClick();
        assertEquals(100, prefs().getInt("notiHours", 0));
        assertEquals("Try Again?", button.getText().toString());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(shadowOf(notification).getContentText().toString().matches("Your free shell expires in (29|30) hours."));
    }
}
