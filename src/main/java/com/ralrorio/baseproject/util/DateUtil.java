/*
 * Turns a JSON step's "pick" value into a date, time, date-and-time or current-time string and
 * stores it as the property named by "into". The dialog variants do their work in picker
 * callbacks, so they return before any value exists. Every path ends by calling
 * event.prepareNextFunction(). It is called either at once, when "into" or "pick" is unusable, or
 * from a one-shot property listener registered just before PropertyManager.set stores the text. An
 * optional "format" pattern controls the stored text, with a different default per variant.
 */
package com.ralrorio.baseproject.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.ralrorio.baseproject.app.Event;
import com.ralrorio.baseproject.app.data.PropertyManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class DateUtil {

    /**
     * Dispatches on "pick". Any value other than the four known ones, including an absent key,
     * skips straight to the next function without showing a dialog.
     */
    public static void showCalendarDialog(Context context, final JSONObject function, final Event event) {
        final String pick = function.optString("pick");

        if (pick == null) {
            event.prepareNextFunction();
            return;
        }

        switch (pick) {
            case "date":
                showDateDialog(context, function, event);
                break;
            case "time":
                showTimeDialog(context, function, event);
                break;
            case "datetime":
                showDatetimeDialog(context, function, event);
                break;
            case "now":
                getCurrentDate(context, function, event);
                break;
            default:
                event.prepareNextFunction();
                return;
        }
    }

    /**
     * Opens a date picker preset to today. Only confirming a date leads to storing a value and
     * advancing the event.
     */
    public static void showDateDialog(Context context, final JSONObject function, final Event event) {
        // The null fallback makes a missing "into" detectable by the check below.
        final String into = function.optString("into", null);

        if (into == null) {
            event.prepareNextFunction();
            return;
        }

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The month argument is 0-based, as Calendar.MONTH is, so the callback adds one when it
        // builds the text.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
                    // The parts carry no zero padding: monthOfYear 2 and day 5 give "...-3-5".
                    // SimpleDateFormat parsing accepts the short numbers, so this still parses to
                    // the right day.
                    Date date = s.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                    // A bad pattern or a failed parse lands in the catch, which advances the event
                    // without storing anything.
                    SimpleDateFormat sdf = new SimpleDateFormat(function.optString("format", "yyyy-MM-dd"));
                    final String strDate = sdf.format(date);

                    // The listener is added before set is called, so it is in place when the value
                    // is stored. It removes itself by name, so it continues the event once.
                    PropertyManager.addPropertyListener(into, new PropertyManager.PropertyListener() {
                        @Override
                        public void onPropertyReady(String propertyName, Object value) {
                            PropertyManager.removeListener(into, propertyName);
                            event.prepareNextFunction();
                        }
                    }, "datePicker");

                    PropertyManager.set(into, strDate, null, context);

                } catch (Exception e) {
                    event.prepareNextFunction();
                }
            }
        }, year, month, day);

        datePickerDialog.show();
    }

    /**
     * Follows the same flow as showDateDialog, but for a time of day. The final false argument
     * gives a 12-hour picker, while the stored text still defaults to the 24-hour "H:mm".
     */
    public static void showTimeDialog(Context context, final JSONObject function, final Event event) {
        final String into = function.optString("into", null);

        if (into == null) {
            event.prepareNextFunction();
            return;
        }

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                try {
                    SimpleDateFormat s = new SimpleDateFormat("H:mm");
                    // Hour 9 and minute 5 give "9:5", which parses as 9:05 and formats as "9:05"
                    // with the default pattern.
                    Date date = s.parse(hourOfDay + ":" + minute);

                    SimpleDateFormat sdf = new SimpleDateFormat(function.optString("format", "H:mm"));
                    final String strDate = sdf.format(date);

                    PropertyManager.addPropertyListener(into, new PropertyManager.PropertyListener() {
                        @Override
                        public void onPropertyReady(String propertyName, Object value) {
                            PropertyManager.removeListener(into, propertyName);
                            event.prepareNextFunction();
                        }
                    }, "datePicker");

                    PropertyManager.set(into, strDate, null, context);

                } catch (Exception e) {
                    event.prepareNextFunction();
                }

            }
        }, hour, minute, false);

        timePickerDialog.show();
    }

    /**
     * Chains two dialogs: confirming the date opens a time picker, and only confirming the time
     * stores a value and advances the event.
     */
    public static void showDatetimeDialog(final Context context, final JSONObject function, final Event event) {
        final String into = function.optString("into", null);

        if (into == null) {
            event.prepareNextFunction();
            return;
        }

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                // The time picker opens at the hour and minute read when this method ran, not when
                // the date was confirmed.
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                final TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        try {
                            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd H:mm");
                            // Both picks are joined into one string, for example "...-3-5 14:7",
                            // and parsed with the combined pattern so a single Date carries the
                            // date and the time.
                            Date date = s.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + hourOfDay + ":" + minute);

                            SimpleDateFormat sdf = new SimpleDateFormat(function.optString("format", "yyyy-MM-dd H:mm"));
                            final String strDate = sdf.format(date);

                            PropertyManager.addPropertyListener(into, new PropertyManager.PropertyListener() {
                                @Override
                                public void onPropertyReady(String propertyName, Object value) {
                                    PropertyManager.removeListener(into, propertyName);
                                    event.prepareNextFunction();
                                }
                            }, "datePicker");

                            PropertyManager.set(into, strDate, null, context);

                        } catch (Exception e) {
                            event.prepareNextFunction();

                        }
                    }
                }, hour, minute, false);

                timePickerDialog.show();
            }
        }, year, month, day);

        datePickerDialog.show();
    }

    /**
     * Needs no dialog: it formats the current moment at once and stores it, with the same
     * listener-then-set order as the dialog variants.
     */
    public static void getCurrentDate(Context context, JSONObject function, Event event) {
        String into = function.optString("into", null);

        if (into == null) {
            event.prepareNextFunction();
            return;
        }

        Calendar c = Calendar.getInstance();
        // The default pattern includes date and time. An invalid "format" throws here and reaches
        // the caller, since this method has no try block.
        SimpleDateFormat s = new SimpleDateFormat(function.optString("format", "yyyy-MM-dd H:mm"));
        final String strDate = s.format(c.getTime());

        PropertyManager.addPropertyListener(into, new PropertyManager.PropertyListener() {
            @Override
            public void onPropertyReady(String propertyName, Object value) {
                PropertyManager.removeListener(into, propertyName);
                event.prepareNextFunction();
            }
        }, "datePicker");

        PropertyManager.set(into, strDate, null, context);
    }
}
