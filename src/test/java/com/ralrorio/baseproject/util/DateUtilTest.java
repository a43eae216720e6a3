/*
 * Drives the calendar action through a real event on a started activity and checks what it stores.
 * pick() runs a calendar step and then a set step, so the second property shows whether the event
 * paused for a picker or went straight on. chooseDate() and chooseTime() fill and confirm the
 * picker shown last, then drain the main looper so the paused event can finish.
 */
package com.ralrorio.baseproject.util;

import static com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest.run;
import static com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ralrorio.baseproject.app.data.PropertyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    static String pick(String pick, String format, String into) throws Exception {
        run(start(), "[{'action':'calendar','pick':'" + pick + "','into':'@property." + into + "'" + format + "},"
                + "{'action':'set','what':'@property." + into + "Next','value':'done'}]");
        return (String) PropertyManager.get("@property." + into + "Next");
    }

    static void chooseDate() {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so this is 15 January 2024, expected as 15/01/2024 or
        // 2024-01-15.
        dialog.updateDate(2024, 0, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, so the stored value and the following step are in
        // place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void chooseTime() {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(9, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void datePickStoresFormattedDateThenGoesOn() throws Exception {
        assertEquals(null, pick("date", ",'format':'dd/MM/yyyy'", "date"));
        chooseDate();
        assertEquals("15/01/2024", PropertyManager.get("@property.date"));
        assertEquals("done", PropertyManager.get("@property.dateNext"));
    }

    @Test
    public void timePickStoresDefaultFormat() throws Exception {
        pick("time", "", "time");
        chooseTime();
        // With no format, the hour is left unpadded and the minute is padded: 9 and 5 give 9:05.
        assertEquals("9:05", PropertyManager.get("@property.time"));
        assertEquals("done", PropertyManager.get("@property.timeNext"));
    }

    @Test
    public void datetimePickAsksDateThenTime() throws Exception {
        pick("datetime", "", "datetime");
        chooseDate();
        chooseTime();
        assertEquals("2024-01-15 9:05", PropertyManager.get("@property.datetime"));
        assertEquals("done", PropertyManager.get("@property.datetimeNext"));
    }

    @Test
    public void nowStoresCurrentTimeAndUnknownPickGoesOn() throws Exception {
        assertEquals("done", pick("now", ",'format':'yyyy-MM-dd'", "now"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), PropertyManager.get("@property.now"));
        assertEquals("done", pick("never", "", "never"));
    }
}
