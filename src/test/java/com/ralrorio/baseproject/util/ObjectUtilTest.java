/*
 * Exercises the loose value conversions and maths helpers with both numbers and their text,
 * bracketed second operands and bad input, and then the JSON property replacer. Bad input gives
 * back a supplied default rather than throwing. assertEquals on objects compares boxed types too,
 * so each expected literal also fixes whether a helper returns an Integer, a Double or a String.
 */
package com.ralrorio.baseproject.util;

import static org.junit.Assert.assertEquals;

import com.ralrorio.baseproject.app.data.PropertyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjectUtilTest {

    @Test
    public void conversions() {
        assertEquals(false, ObjectUtil.fixObjectType("false"));
        assertEquals("quoted", ObjectUtil.fixObjectType("\"quoted\""));
        assertEquals(12, ObjectUtil.objectToInteger("12", 0));
        assertEquals(4, ObjectUtil.objectToInteger("twelve", 4));
        assertEquals("1.25", ObjectUtil.objectToDouble("1.25", 2, 0));
        assertEquals("0", ObjectUtil.objectToDouble("bad", 2, 0));
        assertEquals("1000", ObjectUtil.numberToString("1E+3", "none"));
        assertEquals("none", ObjectUtil.numberToString("bad", "none"));
    }

    @Test
    public void arithmeticTakesValuesInBrackets() {
        assertEquals(2.35, ObjectUtil.round("2.345", "(2)"));
        // With zero places the result is an Integer: 2.5 rounds up to 3.
        assertEquals(3, ObjectUtil.round(2.5, "0"));
        assertEquals(5.0, ObjectUtil.sum(2, "(3)"));
        assertEquals(3.0, ObjectUtil.substract("5", "2"));
        assertEquals(7.5, ObjectUtil.multiply(2.5, "3"));
        assertEquals(2.5, ObjectUtil.divide("5", "(2)"));
        assertEquals(1.0, ObjectUtil.rest(7, "3"));
        assertEquals(5.0, ObjectUtil.percent("50", "10"));
        assertEquals(8.0, ObjectUtil.exp(2, "(3)"));
        assertEquals(2.0, ObjectUtil.abs("-2"));
    }

    @Test
    public void trigonometryGivesDefaultOnBadInput() {
        assertEquals(0.0, ObjectUtil.sin("0", -1));
        assertEquals(0.0, ObjectUtil.asin(0, -1));
        assertEquals(1.0, ObjectUtil.cos("0", -1));
        assertEquals(0.0, ObjectUtil.acos(1, -1));
        assertEquals(0.0, ObjectUtil.tan("0", -1));
        assertEquals(0.0, ObjectUtil.atan(0, -1));
        assertEquals(3.0, ObjectUtil.sqrt("9", -1));
        // On unparseable input the default comes back as it was given, the Integer -1, not a
        // Double.
        assertEquals(-1, ObjectUtil.sin("nine", -1));
    }

    @Test
    public void distanceBetweenCoordinatesInMeters() {
        /* One degree along the equator */
        assertEquals(111108, ObjectUtil.distance("0, 0", "(0, 1)"), 100);
        // A single number is not a coordinate pair, and the failed parse gives 0 rather than an
        // error.
        assertEquals(0, ObjectUtil.distance("0", "bad"), 0);
        assertEquals(0, ObjectUtil.distance("40.4168, -3.7038", "(40.4168, -3.7038)"), 1);
    }

    @Test
    public void jsonValuesAreReplacedThenReadyOnce() throws Exception {
        PropertyManager.set("@property.replaced", "value");
        JSONObject json = new JSONObject("{'a':'@property.replaced','b':'5','c':{'d':'@property.replaced'}}");
        int[] ready = {0};

        // ready is an array so the lambda can count its calls; the callback runs once after every
        // nested value is replaced, and the text 5 becomes a number.
        new JsonValueReplacer(json, RuntimeEnvironment.getApplication(), () -> ready[0]++).replaceValues();
        assertEquals("{\"a\":\"value\",\"b\":5,\"c\":{\"d\":\"value\"}}", json.toString());
        assertEquals(1, ready[0]);

        // An empty object still runs the callback exactly once.
        new JsonValueReplacer(new JSONObject(), RuntimeEnvironment.getApplication(), () -> ready[0]++).replaceValues();
        assertEquals(2, ready[0]);
    }
}
