/*
 * Tests PropertyManager through events run in a started activity. The cases are typed literals and
 * property copies, cookies that outlive a new application object, and listeners that remove
 * themselves. They also cover the arithmetic and regex actions, and listen re-running its
 * onchanged event.
 */
package com.ralrorio.baseproject.app.data;

import static com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest.run;
import static com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.CustomApplication;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PropertyManagerTest {

    @Test
    public void setStoresPropertyAndLiteralsAreTyped() throws Exception {
        // The second set copies p1, because a String value is resolved as a key.
        run(start(), "[{'action':'set','what':'@property.p1','value':'abc'},{'action':'set','what':'@property.p2','value':'@property.p1'}]");

        assertEquals("abc", PropertyManager.get("@property.p2"));
        // Literals are typed: "3" becomes the integer 3 and "true" a Boolean.
        assertEquals(3, PropertyManager.get("3"));
        assertEquals(true, PropertyManager.get("true"));
        // The Java text "\\@a" is \@a, whose backslash stops the @ from reading as a prefix,
        // giving "@a".
        assertEquals("@a", PropertyManager.get("\\@a"));
    }

    @Test
    public void cookieIsKeptForANewStart() throws Exception {
        run(start(), "[{'action':'set','what':'@cookie.c1','value':'kept'}]");

        // A new CustomApplication on the same base context runs onCreate again, and the cookie is
        // read back from SharedPreferences rather than from memory.
        CustomApplication next = new CustomApplication();
        ReflectionHelpers.callInstanceMethod(next, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        next.onCreate();
        assertEquals("kept", PropertyManager.get("@cookie.c1"));
    }

    @Test
    public void listenersHearChangesUntilRemoved() {
        ArrayList<Object> heard = new ArrayList<>();
        // "once" removes itself while set is calling listeners, which works because set loops over
        // a copy.
        PropertyManager.addPropertyListener("@property.l1", (name, value) -> PropertyManager.removeListener("@property.l1", name), "once");
        PropertyManager.addPropertyListener("@property.l1", (name, value) -> heard.add(value), "always");

        PropertyManager.set("@property.l1", 1);
        PropertyManager.set("@property.l1", 2);
        PropertyManager.removeListener("@property.l1", "always");
        PropertyManager.set("@property.l1", 3);
        // "always" hears 1 and 2, and 3 comes after it was removed.
        assertEquals("[1, 2]", heard.toString());
    }

    @Test
    public void calculationsStoreTheirResults() throws Exception {
        // Trace: n=3, times 2 gives 6, copied to m; divided by four gives 1.5, copied to d; plus 4
        // gives 5.5; minus 0.5 gives 5. r 2.346 rounded to 2 decimals gives 2.35, and r0 2.5
        // rounded to 0 decimals gives 3.
        run(start(), "[{'action':'set','what':'@property.n','value':'3'},{'action':'set','what':'@property.four','value':'4'},"
                + "{'action':'multiply','what':'@property.n','by':'2'},{'action':'set','what':'@property.m','value':'@property.n'},"
                + "{'action':'divide','what':'@property.n','by':'@property.four'},{'action':'set','what':'@property.d','value':'@property.n'},"
                + "{'action':'increase','what':'@property.n','by':'@property.four'},{'action':'reduce','what':'@property.n','by':'0.5'},"
                + "{'action':'set','what':'@property.r','value':'2.346'},{'action':'round','what':'@property.r','decimals':'2'},"
                + "{'action':'set','what':'@property.r0','value':'2.5'},{'action':'round','what':'@property.r0','decimals':'0'}]");

        // Compared as text, so the check holds whatever number type the result has.
        assertEquals("6", PropertyManager.get("@property.m").toString());
        assertEquals(1.5, PropertyManager.get("@property.d"));
        assertEquals("5", PropertyManager.get("@property.n").toString());
        assertEquals(2.35, PropertyManager.get("@property.r"));
        assertEquals("3", PropertyManager.get("@property.r0").toString());
    }

    @Test
    public void regexStoresTheMatchAtIndexOrNull() throws Exception {
        // "\\\\d+" in Java is \\d+ in the JSON and \d+ as a pattern; in "a1b22c333" it matches 1,
        // 22 and 333, numbered from 0.
        run(start(), "[{'action':'set','what':'@property.text','value':'a1b22c333'},{'action':'set','what':'@property.none','value':'old'},"
                + "{'action':'regex','what':'@property.text','expression':'\\\\d+','into':'@property.second','index':1},"
                + "{'action':'regex','what':'@property.text','expression':'\\\\d+','into':'@property.none','index':3}]");

        // Index 1 is the second match.
        assertEquals("22", PropertyManager.get("@property.second"));
        // Index 3 is past the last match, so null overwrites the old value.
        assertNull(PropertyManager.get("@property.none"));
    }

    @Test
    public void listenRunsOnchangedOnEachSet() throws Exception {
        // count starts at 0; listen registers onchanged; "nothing" is an unknown action and is
        // skipped; setting watched then runs onchanged once.
        run(start(), "[{'action':'set','what':'@property.count','value':'0'},{'action':'listen','what':'@property.watched',"
                + "'onchanged':[{'action':'increase','what':'@property.count','by':'1'}]},{'action':'nothing'},"
                + "{'action':'set','what':'@property.watched','value':'a'}]");
        PropertyManager.set("@property.watched", "b");

        // Both the event's set and the direct set ran onchanged, so count is 2.
        assertEquals("2", PropertyManager.get("@property.count").toString());
    }
}
