/*
 * Plain JUnit tests of DataObject field lookup and setting on a subclass, and of Replacement
 * substituting text in its key.
 */
package com.ralrorio.baseproject.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataObjectTest {

    /**
     * Declares one public field, so has and set are checked on fields of a subclass.
     */
    public static class Bowl extends DataObject {
        public String note;
    }

    @Test
    public void hasAndSetWorkOnSubclassFields() {
        Bowl bowl = new Bowl();
        assertTrue(bowl.has("note"));
        assertFalse(bowl.has("size"));
        DataObject.set(bowl, "note", "C");
        assertEquals("C", bowl.note);
    }

    @Test
    public void replacementReplacesInKey() {
        Replacement replacement = new Replacement("Hello NAME");
        // "NAME" in the key becomes "bowl".
        replacement.replace("NAME", "bowl");
        assertEquals("Hello bowl", replacement.key);
    }
}
