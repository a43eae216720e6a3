/*
 * Runs a list of JSON-described actions one after another. Page moves go to an EventCaller, and
 * data, media, account and ad work go to PropertyManager, ObjectUtil and the other helpers.
 * execute resets the cursor and calls prepareNextFunction, which walks forward until a function
 * reports that it will resume the chain itself. That function later calls prepareNextFunction
 * again, which picks up after the stored index. The cursor is the only state the calls share, so
 * calling execute while a chain is paused starts it again from the first function.
 */
package com.ralrorio.baseproject.app;

import android.content.Context;

import com.ralrorio.baseproject.app.data.PropertyManager;
import com.ralrorio.baseproject.app.data.ReferenceListenerFunction;
import com.ralrorio.baseproject.app.media.CustomMediaPlayer;
import com.ralrorio.baseproject.app.monetization.ads.InterstitialManager;
import com.ralrorio.baseproject.util.DateUtil;
import com.ralrorio.baseproject.util.ImageUtil;
import com.ralrorio.baseproject.util.ObjectUtil;
import com.ralrorio.baseproject.util.SerializableJSONObject;
import com.ralrorio.baseproject.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class Event {

    /**
     * Whoever shows the pages: the functions goto, back and finish are handed to it.
     */
    public interface EventCaller {
        void goTo(String page);
        void back();
        void finish();
    }

    /**
     * The function objects, in order; entries that are not JSON objects are skipped when the chain
     * reaches them.
     */
    JSONArray functions;
    EventCaller caller;
    Context context;
    /**
     * Index of the function last started: -1 before the first, and equal to the array length once
     * the chain is done.
     */
    int current;

    /**
     * An array is used as it is and a single object becomes a one-item array; anything else, null
     * included, gives an empty event whose execute does nothing.
     */
    public Event(Object eventObject, EventCaller caller, Context context) {
        if (eventObject instanceof JSONArray) {
            this.functions = (JSONArray) eventObject;
        } else {
            /* A single function counts as a one-function event */
            this.functions = new JSONArray();
            if (eventObject instanceof JSONObject) this.functions.put(eventObject);
        }
        // With no caller given, a context that implements EventCaller, as MainActivity does, takes
        // its place; otherwise goto, back and finish throw a NullPointerException that
        // prepareNextFunction catches and prints.
        this.caller = caller == null && context instanceof EventCaller ? (EventCaller) context : caller;
        this.context = context;
    }

    /**
     * Reads events.json from the assets on each call and returns the named entry, an array, an
     * object or null; null also when the file is missing or not JSON.
     */
    public static Object getEvent(String name, Context context) {
        SerializableJSONObject events = Util.openJSON(context, "events.json");
        return events != null ? events.opt(name) : null;
    }

    public void execute(Object param) {
        // The pre-increment in prepareNextFunction turns this -1 into 0, the first function.
        this.current = -1;
        this.prepareNextFunction();
    }

    public void prepareNextFunction() {
        /* Functions that do not wait go on to the next one at once */
        while (++this.current < this.functions.length()) {
            JSONObject function = this.functions.optJSONObject(this.current);
            // A function that throws is printed and skipped, and the loop goes on, so one failing
            // step does not stop the ones after it.
            try {
                if (function != null && this.runFunction(function)) return;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Runs a function; answers true when the function goes on to the next one by itself.
     */
    private boolean runFunction(JSONObject function) throws Exception {
        // The null fallback keeps a missing "what" as null rather than an empty string.
        String what = function.optString("what", null);

        // An unknown or missing action, which optString turns into an empty string, matches no
        // case and returns false, so the chain simply moves on.
        switch (function.optString("action")) {
            case "goto":
                this.caller.goTo(what);
                break;
            case "back":
                this.caller.back();
                break;
            case "finish":
                this.caller.finish();
                break;
            case "set":
                Object value = function.opt("value");
                // A String value is resolved through PropertyManager.get, so "@property.x" copies
                // another property and "3" is stored as a number; JSON numbers and other values
                // are stored as given. It returns true because PropertyManager.set calls
                // prepareNextFunction on this event itself, and continuing here too would run the
                // rest twice.
                PropertyManager.set(what, value instanceof String ? PropertyManager.get((String) value) : value, this, this.context);
                return true;
            case "multiply":
                ObjectUtil.multiply(this.context, function);
                break;
            case "divide":
                ObjectUtil.divide(this.context, function);
                break;
            case "increase":
                ObjectUtil.increase(this.context, function);
                break;
            case "reduce":
                ObjectUtil.reduce(this.context, function);
                break;
            case "round":
                ObjectUtil.round(this.context, function);
                break;
            case "regex":
                ObjectUtil.regex(this.context, function);
                break;
            case "calendar":
                // Returns true, so the chain waits here and goes on only when DateUtil calls
                // prepareNextFunction on this event.
                DateUtil.showCalendarDialog(this.context, function, this);
                return true;
            case "scale":
                ImageUtil.scale(this.context.getContentResolver(), this.context, function);
                break;
            case "signup":
                UserManager.signup(function, this.context);
                break;
            case "login":
                UserManager.login(function, this.context);
                break;
            case "logout":
                UserManager.logout(function);
                break;
            case "playaudio":
                // The path in "what" is resolved through PropertyManager.get, so a plain asset
                // path passes through as a literal; a null "what" throws at that lookup and the
                // loop catches it.
                CustomMediaPlayer.playAudio(PropertyManager.get(what).toString(), function.optBoolean("loop"), this.context);
                break;
            case "stopaudio":
                // A missing "what" passes null, which the tests show stops every track.
                CustomMediaPlayer.stopAudio(what == null ? null : PropertyManager.get(what).toString());
                break;
            case "interstitial":
                // Pauses the chain; the tests show it goes on after the ad closes, or at once for
                // an unknown placement.
                InterstitialManager.show(what, this);
                return true;
            case "listen":
                // The onchanged event shares this caller and context. It is registered under the
                // fixed name "onchanged", so a second listen on the same key replaces the first
                // one.
                PropertyManager.addPropertyListener(what, new ReferenceListenerFunction(new Event(function.opt("onchanged"), this.caller, this.context)), "onchanged");
                break;
        }

        return false;
    }
}
