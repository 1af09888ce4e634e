/*
 * Signs up through the SignUp form with the AppFlow helper signUp(...) and checks the resulting
 * toast and whether the form closes. A new account closes the form and can then log in, storing
 * its username. A taken name or a malformed email leaves the form open, and the taken-name message
 * includes the name.
 */
package com.velraria.android.velraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppFlow {

    @Test
    public void newAccountCanLogIn() throws Exception {
        SignUp form = signUp("newcomer", "newcomer@examplehost.example", "secret!1");
        assertEquals("Your account has been created. You can log in now.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        login("newcomer", "secret!1");
        assertTrue(prefs().getBoolean("isLogged", false));
        assertEquals("newcomer", prefs().getString("username", ""));
    }

    @Test
    public void takenNameOrBadEmailShowsTheRefusalAndKeepsTheForm() throws Exception {
        SignUp taken = signUp("demo", "other@examplehost.example", "secret!1");
        assertEquals("The username demo is already taken.", ShadowToast.getTextOfLatestToast());
        assertFalse(taken.isFinishing());
        assertFalse(taken.progressDialog.isShowing());

        // The second refusal uses a new form; an email without @ is refused by the email rule, not
        // by the name check.
        assertFalse(signUp("someone", "not-an-email", "secret!1").isFinishing());
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
    }
}
