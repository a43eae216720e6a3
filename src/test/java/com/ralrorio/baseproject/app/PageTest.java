/*
 * Robolectric tests for Page built straight from JSON. They cover icon lookup and dotted-path
 * access that stamps each returned object with its path in "object_key". They also cover Java
 * serialization of SerializableJSONObject, and the failure and fallback cases for the section and
 * the fragment.
 */
package com.ralrorio.baseproject.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrorio.baseproject.gui.fragments.BaseFragment;
import com.ralrorio.baseproject.util.SerializableJSONObject;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

    /**
     * Wraps JSON text in a SerializableJSONObject and builds the Page from it.
     */
    static Page page(String json) throws Exception {
        return new Page(new SerializableJSONObject(json));
    }

    @Test
    public void iconIdComesFromTheDrawables() throws Exception {
        // "icon.png" maps to R.drawable.icon, and an icon with no drawable gives 0.
        assertEquals(R.drawable.icon, page("{\"id\":\"a\",\"icon\":\"icon.png\"}").getIconID());
        assertEquals(0, page("{\"id\":\"a\",\"icon\":\"none.png\"}").getIconID());
    }

    @Test
    public void nestedLookupsSetObjectKey() throws Exception {
        Page page = page("{\"id\":\"a\",\"a\":{\"b\":{\"c\":1}},\"l\":{\"items\":[{\"x\":1},{\"x\":2}]}}");

        // The stamped key is the dotted path asked for, here "a.b".
        assertEquals("a.b", page.getJSONObject("a.b").getString("object_key"));
        // Array items get their index added to the path, so item 1 of l.items carries "l.items.1".
        assertEquals("l.items.1", ((JSONArray) page.getObject("l.items")).getJSONObject(1).getString("object_key"));
        assertTrue(page.getObjectAsString("a.b").contains("\"object_key\":\"a.b\""));
    }

    @Test
    public void pageDataSurvivesSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The object goes through Java serialization and back; the text must match exactly, key
        // order included.
        new ObjectOutputStream(bytes).writeObject(new SerializableJSONObject("{\"id\":\"a\",\"l\":[1]}"));
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("{\"id\":\"a\",\"l\":[1]}", read.toString());
    }

    @Test(expected = Page.InvalidPageConfigurationException.class)
    public void sectionNeedsWrapper() throws Exception {
        // A page JSON holding only an id makes getSection throw InvalidPageConfigurationException.
        page("{\"id\":\"a\"}").getSection();
    }

    @Test
    public void pageWithoutFragmentClassGetsBlankFragment() throws Exception {
        // The id "nothing" has no fragment class of its own, so a plain BaseFragment is made.
        assertEquals(BaseFragment.class, page("{\"id\":\"nothing\"}").getFragment().getClass());
    }
}
