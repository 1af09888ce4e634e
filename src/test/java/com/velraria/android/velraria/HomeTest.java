/*
 * Robolectric tests that drive the app through AppFlow's helpers against the replacement server.
 * They cover the drawer header and shell list of the home screen, fragment swapping in the drawer,
 * the quote snackbar of the floating button, and the device list across two logins of one account.
 * Each test logs in anew. The device test changes the reported model so that two logins register
 * different device names, then logs one out and checks the other's list.
 */
package com.velraria.android.velraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The home screen, the quote button and the authorized devices. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppFlow {

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the view itself when its id matches, otherwise the first match among its descendants
     * depth-first in child order, or null when none matches.
     */
    private static TextView find(View view, int id) {
        if (view.getId() == id) {
            return (TextView) view;
        }
        // The instanceof check comes before the cast, so a leaf view ends the loop with no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Uses toString, the same text simple_list_item_1 shows for each row.
     */
    private static String[] rows(ListView list) {
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().getItem(i).toString();
        }
        return rows;
    }

    @Test
    public void homeShowsTheProfileAndTheShells() throws Exception {
        NavDrawer drawer = home("demo", "demo-pass");
        View header = drawer.navigationView.getHeaderView(0);
        assertEquals("demo", text(header, R.id.navDrawerUsername));
        assertEquals("demo@examplehost.example", text(header, R.id.navDrawerEmail));
        // Only checks that some avatar image was set on the header.
        assertNotNull(((ImageView) header.findViewById(R.id.imageView)).getDrawable());

        ListView shells = (ListView) shown(drawer, ShellListFragment.class).view.findViewById(R.id.listShells);
        // The expected rows follow the server's array order and Shell's "name (type)" form.
        assertEquals(Arrays.asList("free shell (XS)", "paid shell (BH)", "old shell (XS)"),
                Arrays.asList(rows(shells)));
    }

    @Test
    public void drawerShowsOneScreenAtATimeEvenWhileOneLoads() throws Exception {
        NavDrawer drawer = home("demo", "demo-pass");
        // Starts the device screen without settling, so its request may still be running when the
        // privacy screen replaces it; afterwards exactly one fragment must remain.
        drawer.navigationView.getMenu().performIdentifierAction(R.id.nav_authorizedDevices, 0);
        drawer.getSupportFragmentManager().executePendingTransactions();
        select(drawer, R.id.nav_privacy, PrivacyFragment.class);
        assertEquals(1, drawer.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void fabShowsAQuote() throws Exception {
        NavDrawer drawer = home("demo", "demo-pass");
        drawer.findViewById(R.id.fab).performClick();
        settle();
        // Advances the main looper's clock by one second so that delayed posts, such as the
        // snackbar's appearance, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView snackbar = find(drawer.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        // The shown text must be one of NavDrawer.quoteReply's entries, and the next line rules
        // out an empty one.
        assertTrue(NavDrawer.quoteReply.contains(snackbar.getText().toString()));
        assertTrue(snackbar.getText().length() > 0);
    }

    @Test
    public void devicesListsEachLoggedInDevice() throws Exception {
        // A fresh account, so only the two logins below add devices to its list.
        signUp("traveller", "traveller@examplehost.example", "secret!1");
        // setModel changes Build.MODEL, which getDeviceName puts after the manufacturer; hence the
        // endsWith checks below.
        ShadowBuild.setModel("Phone");
        login("traveller", "secret!1");
        // Keeps the phone's session so it can be restored after the tablet logs out.
        int memberId = prefs().getInt("member_id", 0);
        String phoneToken = prefs().getString("token", "");
        // With the prefs cleared, the next home call logs in again as a second device instead of
        // reusing the phone's session.
        prefs().edit().clear().commit();
        ShadowBuild.setModel("Tablet");
        NavDrawer tablet = home("traveller", "secret!1");
        AuthorizedDevicesFragment devices = select(tablet, R.id.nav_authorizedDevices, AuthorizedDevicesFragment.class);
        // The task must have dismissed the dialog once the list arrived.
        assertFalse(devices.progressDialog.isShowing());
        String[] both = rows((ListView) devices.rootView.findViewById(R.id.listDevices));
        // The phone logged in first and is listed first.
        assertTrue(both.length == 2 && both[0].endsWith("Phone") && both[1].endsWith("Tablet"));

        // Logging out from the drawer ends the tablet's session, and settle waits for that
        // request.
        tablet.navigationView.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        settle();
        // Writes back the phone's session under the keys that LoginTask saves, so NavDrawer opens
        // as the phone without a new login.
        prefs().edit().putBoolean("isLogged", true).putInt("member_id", memberId).putString("token", phoneToken).commit();
        NavDrawer phone = open(NavDrawer.class, null);
        View phoneDevices = select(phone, R.id.nav_authorizedDevices, AuthorizedDevicesFragment.class).rootView;
        String[] left = rows((ListView) phoneDevices.findViewById(R.id.listDevices));
        // Only the phone remains once the tablet's session has ended.
        assertTrue(left.length == 1 && left[0].endsWith("Phone"));
    }
}
