/*
 * Keeps named values behind prefixed keys: "@property." values live in a static in-memory map,
 * "@cookie." values in the "cookies" SharedPreferences, and any other key is read as a literal.
 * Writes go through set, which stores the value, tells the listeners registered for the full key,
 * and then resumes the Event that asked for the write. Listeners are kept per key in insertion
 * order and identified by name.
 */
package com.ralrorio.baseproject.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrorio.baseproject.app.Event;
import com.ralrorio.baseproject.util.ObjectUtil;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.CustomApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PropertyManager {
    private static final String PROPERTY = "@property.";
    private static final String COOKIE = "@cookie.";

    public interface PropertyListener {
        void onPropertyReady(String propertyName, Object value);
    }

    /* The @property values, held in memory */
    static HashMap<String, Object> properties = new HashMap<>();

    /* The listeners of each key, by their names */
    static HashMap<String, LinkedHashMap<String, PropertyListener>> listeners = new HashMap<>();

    /**
     * Reads through CustomApplication.instance, so cookies work only after the application's
     * onCreate has set it.
     */
    private static SharedPreferences getCookies() {
        return CustomApplication.instance.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    public static Object get(String key) {
        // A property never set reads as null; a stored cookie string is retyped by fixObjectType
        // just as a literal is, so "3" comes back as a number.
        if (key.startsWith(PROPERTY)) return properties.get(key.substring(PROPERTY.length()));
        if (key.startsWith(COOKIE)) return ObjectUtil.fixObjectType(getCookies().getString(key.substring(COOKIE.length()), null));
        /* Anything else is a literal value */
        return ObjectUtil.fixObjectType(key);
    }

    /**
     * Only String keys are resolved; any other object reaches the listener unchanged, and the
     * listener is called before this method returns.
     */
    public static void get(Object key, Context context, PropertyListener listener, String name) {
        listener.onPropertyReady(name, key instanceof String ? get((String) key) : key);
    }

    /**
     * Gives the key itself, so that whoever shows it can follow its changes.
     */
    public static void getKey(String source, Context context, PropertyListener listener, String name) {
        listener.onPropertyReady(name, source);
    }

    public static void set(String key, Object value) {
        set(key, value, null, null);
    }

    public static void set(String key, Object value, Event event, Context context) {
        if (key.startsWith(PROPERTY)) {
            // Null is stored too, so a property set to null reads the same as a missing one.
            properties.put(key.substring(PROPERTY.length()), value);
        } else if (key.startsWith(COOKIE)) {
            String name = key.substring(COOKIE.length());
            // Null deletes the cookie; any other value is saved as its toString text and gets its
            // type back only through fixObjectType on reading.
            if (value == null) getCookies().edit().remove(name).apply();
            else getCookies().edit().putString(name, value.toString()).apply();
        }

        /* Tell the listeners over a copy: a listener may remove itself */
        LinkedHashMap<String, PropertyListener> keyListeners = listeners.get(key);
        // Listeners are found by the full prefixed key, and they are called even for a literal
        // key, where nothing is stored.
        if (keyListeners != null) {
            for (Map.Entry<String, PropertyListener> entry : new ArrayList<>(keyListeners.entrySet())) {
                entry.getValue().onPropertyReady(entry.getKey(), value);
            }
        }

        // The event resumes only after every listener has run, so listeners see the new value
        // before the event's next functions do.
        if (event != null) event.prepareNextFunction();
    }

    public static void addPropertyListener(String key, PropertyListener listener, String name) {
        LinkedHashMap<String, PropertyListener> keyListeners = listeners.get(key);
        if (keyListeners == null) {
            keyListeners = new LinkedHashMap<>();
            listeners.put(key, keyListeners);
        }
        // Reusing a name replaces the earlier listener, which keeps its first place in the
        // LinkedHashMap order.
        keyListeners.put(name, listener);
    }

    public static void removeListener(String key, String name) {
        LinkedHashMap<String, PropertyListener> keyListeners = listeners.get(key);
        if (keyListeners != null) keyListeners.remove(name);
    }
}
