package com.velraria.android.velraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppFlow {

    @Test
    public void loginSavesTheSessionAndOpensTheDrawer() throws Exception {
        MainActivity form = login("demo", "demo-pass");
        assertEquals(NavDrawer.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        assertTrue(prefs().getBoolean("isLogged", false));
        assertEquals(1, prefs().getInt("member_id", 0));
        assertEquals("demo", prefs().getString("username", ""));
        assertFalse(prefs().getString("token", "").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndKeepsTheForm() throws Exception {
        MainActivity form = login("demo", "wrong");
        assertEquals("Wrong username or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertFalse(form.progressDialog.isShowing());
        assertFalse(prefs().getBoolean("isLogged", false));
    }
}
