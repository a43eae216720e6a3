/*
 * Tests the signup, login and logout actions through real events. Each result event writes its own
 * name into a fresh property, so reading that property shows which one fired. result builds the
 * four handlers, puts the password in @property.pass and reads back the outcome.
 */
package com.ralrorio.baseproject.app;

import static com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest.run;
import static com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrorio.baseproject.app.data.PropertyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import signin.SignInService;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    /**
     * Makes each call write to a new property, so a value left by an earlier call cannot pass for
     * a new result.
     */
    static int results = 0;

    /* Runs the action and answers which of its result events ran */
    static Object result(String action, String email, String pass) throws Exception {
        // The first call writes into @property.result1, the second into @property.result2, and so
        // on.
        String into = "@property.result" + (++results);
        String events = "";
        for (String result : new String[]{"onvalid", "oninvalid", "onexists", "onweakpassword"}) {
            // Each handler is one set action whose value is the handler's name, in single-quoted
            // JSON that org.json accepts.
            events += ",'" + result + "':[{'action':'set','what':'" + into + "','value':'" + result + "'}]";
        }
        PropertyManager.set("@property.pass", pass);
        // The password is given as a property key, not as plain text.
        run(start(), "[{'action':'" + action + "','provider':'email','email':'" + email + "','pass':'@property.pass'" + events + "}]");
        // Null means no result event ran.
        return PropertyManager.get(into);
    }

    @Test
    public void signupThenLoginAreValid() throws Exception {
        assertEquals("onvalid", result("signup", "one@mail.com", "secret1"));
        assertEquals("onvalid", result("login", "one@mail.com", "secret1"));
        // After a valid login, the static signedIn field of SignInService holds the email.
        assertEquals("one@mail.com", ReflectionHelpers.getStaticField(SignInService.class, "signedIn"));
        run(start(), "[{'action':'logout','provider':'email'}]");
        assertNull(ReflectionHelpers.getStaticField(SignInService.class, "signedIn"));
    }

    @Test
    public void signupRefusesExistingEmailWeakPasswordAndEmptyEmail() throws Exception {
        // This first signup only registers the email; its result is not checked.
        result("signup", "two@mail.com", "secret2");
        assertEquals("onexists", result("signup", "two@mail.com", "secret2"));
        // "abc" is refused as a weak password, and an empty email as invalid.
        assertEquals("onweakpassword", result("signup", "three@mail.com", "abc"));
        assertEquals("oninvalid", result("signup", "", "secret3"));
    }

    @Test
    public void loginWithWrongPasswordIsInvalid() throws Exception {
        result("signup", "four@mail.com", "secret4");
        assertEquals("oninvalid", result("login", "four@mail.com", "wrong4"));
    }
}
