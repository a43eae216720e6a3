/*
 * Wraps the parsed JSON configuration of one screen, which getPage reads from "views/<name>.json",
 * and answers questions about it: its id, drawable icon, fragment class, events, history flag and
 * wrapper section. getFragment builds a fragment by reflection from the id and hands it this page.
 * getJSONObject, getObject and getObjectAsString walk dotted paths through nested objects and
 * arrays. They write an "object_key" entry holding the path into the objects they reach. These
 * tags go into the shared data object, so they stay in place for every later read of this page.
 */
package com.ralrorio.baseproject.app;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ralrorio.baseproject.gui.fragments.BaseFragment;
import com.ralrorio.baseproject.util.SerializableJSONObject;
import com.ralrorio.baseproject.util.Util;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class Page {
    /**
     * Returned as is by getFragment when it is set.
     */
    BaseFragment fragment;
    /**
     * Parsed page configuration that every getter reads; the path lookups also write "object_key"
     * entries into it.
     */
    SerializableJSONObject data;

    public Page(SerializableJSONObject data) {
        this.data = data;
    }

    public String getName() {
        try {
            return this.data.getString("id");
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves the "icon" file name to a drawable id, or 0 on any error, such as a missing key, a
     * name without a dot or an empty name. Example: "My Icon.png" becomes "My Icon", then
     * "My-Icon", then "MyIcon", because the hyphen is stripped too. That differs from "My Icon",
     * so the lookup name is "MyIcon_" plus md5("My Icon").
     */
    public int getIconID() {
        try {
            String icon = this.data.getString("icon");
            icon = icon.substring(0, icon.lastIndexOf("."));
            String resName = icon.replace(' ', '-').replaceAll("[^A-Za-z0-9_]", "");
            // Resource names cannot start with a digit, so "3d.png" becomes "res_3d"; that name
            // differs from "3d" and therefore also gets the hash suffix.
            if (resName.charAt(0) >= '0' && resName.charAt(0) <= '9') resName = "res_" + resName;
            /* Names altered by sanitizing get a hash suffix of the original name */
            return Util.getResId(!resName.equals(icon) ? resName + "_" + Util.md5(icon) : resName, R.drawable.class);
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Only the first character is upper-cased, so "home" gives "Home"; an empty id throws inside
     * the try and yields null.
     */
    public String getCamelizedName() {
        try {
            String name = this.data.getString("id");
            return name.substring(0, 1).toUpperCase() + name.substring(1);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * An id of "settings" loads com.ralrorio.baseproject.gui.fragments.SettingsFragment. Any
     * failure, such as a missing class, no public no-argument constructor or a class that is not a
     * BaseFragment, returns a plain BaseFragment that has no page set.
     */
    public Fragment getFragment() {
        if (this.fragment != null) return this.fragment;

        try {
            /* Get the simple fragment name from the page id */
            String name = "" + this.data.getString("id").charAt(0);
            /* Convert the first char to upper case */
            name = name.toUpperCase() + this.data.getString("id").substring(1);
            /* Append 'Fragment' word */
            name += "Fragment";
            /* Get the fragment class */
            Class fragment = Class.forName("com.ralrorio.baseproject.gui.fragments." + name);

            BaseFragment page = (BaseFragment) fragment.getConstructor().newInstance();
            page.setPage(this);

            return page;
        } catch (Exception exception) {
            exception.printStackTrace();
            /* If there was any error catched, let's return a blank fragment */
            return new BaseFragment();
        }
    }

    /**
     * Returns null when Util.openJSON finds nothing for the name, so callers must check the
     * result.
     */
    public static Page getPage(String name, Context context) {
        SerializableJSONObject json = Util.openJSON(context, "views/" + name + ".json");
        if (json != null) {
            return new Page(json);
        }

        return null;
    }

    /**
     * Follows objects only: "a.b.c" reads data.a.b.c and tags it with object_key "a.b.c". A
     * missing last segment gives null, because put on null is caught. A missing middle segment
     * makes the loop throw NullPointerException to the caller.
     */
    public JSONObject getJSONObject(String name) {
        String[] keys = name.split("\\.");
        ArrayList<String> parts = new ArrayList<String>(Arrays.asList(keys));
        JSONObject obj = this.data.optJSONObject(parts.get(0));
        while(parts.size() > 1) {
            parts.remove(0);
            obj = obj.optJSONObject(parts.get(0));
        }

        try {
            obj.put("object_key", name);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return obj;
    }

    /**
     * Same walk as getObject, returned as JSON text, or null on any failure.
     */
    public String getObjectAsString(String name) {
        String[] keys = name.split("\\.");
        ArrayList<String> parts = new ArrayList<String>(Arrays.asList(keys));
        Object obj = this.data.optJSONArray(parts.get(0));
        if (obj == null) obj = this.data.optJSONObject(parts.get(0));

        try {
            String hierarchy = parts.get(0);
            while (parts.size() > 1) {
                parts.remove(0);
                hierarchy += "." + parts.get(0);

                obj = ((JSONObject) obj).get(parts.get(0));
                if (obj instanceof JSONArray) {
                    parts.remove(0);
                    if (parts.size() == 0) {
                        JSONArray array = (JSONArray) obj;
                        for (int n = array.length() - 1; n >= 0; n--) {
                            array.getJSONObject(n).put("object_key", hierarchy + "." + n);
                        }
                    } else {
                        obj = ((JSONArray) obj).getJSONObject(Integer.parseInt(parts.get(0)));
                        hierarchy += "." + parts.get(0);
                    }
                } else {
                    ((JSONObject) obj).put("object_key", hierarchy);
                }
            }

            if (obj != null) return obj.toString();
        } catch (Exception exception) {}

        return null;
    }

    /**
     * The first segment may name an array or an object, and each later segment is read as a key of
     * the current object. When a key yields an array, the next segment is used as an index:
     * "s.items.2" ends at items[2] with hierarchy "s.items.2". A path that ends on an array tags
     * element n with "s.items.n". Strings and numbers come back as null, because the value is cast
     * to JSONObject for tagging.
     */
    public Object getObject(String name) {
        String[] keys = name.split("\\.");
        ArrayList<String> parts = new ArrayList<String>(Arrays.asList(keys));
        Object obj = this.data.optJSONArray(parts.get(0));
        if (obj == null) obj = this.data.optJSONObject(parts.get(0));

        try {
            String hierarchy = parts.get(0);
            while (parts.size() > 1) {
                parts.remove(0);
                hierarchy += "." + parts.get(0);

                obj = ((JSONObject) obj).get(parts.get(0));
                if (obj instanceof JSONArray) {
                    parts.remove(0);
                    if (parts.size() == 0) {
                        JSONArray array = (JSONArray) obj;
                        for (int n = array.length() - 1; n >= 0; n--) {
                            array.getJSONObject(n).put("object_key", hierarchy + "." + n);
                        }
                    } else {
                        obj = ((JSONArray) obj).getJSONObject(Integer.parseInt(parts.get(0)));
                        hierarchy += "." + parts.get(0);
                    }
                } else {
                    ((JSONObject) obj).put("object_key", hierarchy);
                }
            }

            return obj;
        } catch (Exception exception) {}

        return null;
    }

    /**
     * Wraps events.<name>, whatever JSON type it is, in an Event; returns null when there is no
     * "events" map or the name is absent.
     */
    public Event getEvent(String name, Event.EventCaller caller, Context context) {
        try {
            if (this.data.has("events") && this.data.getJSONObject("events").has(name)) {
                JSONObject events = this.data.getJSONObject("events");
                return new Event(events.get(name), caller, context);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Pages are kept in history unless "history" is set to false.
     */
    public boolean keepInHistory() {
        return this.data.optBoolean("history", true);
    }

    /**
     * True only for the "goto", "back" and "finish" actions; null or any other action gives false.
     */
    private boolean shouldAbortLoading(String action) {
        if (action == null) return false;
        if (action.equals("goto")) return true;
        if (action.equals("back")) return true;
        if (action.equals("finish")) return true;
        return false;
    }

    /**
     * A missing "wrapper" key is reported as InvalidPageConfigurationException rather than
     * JSONException.
     */
    public String getSection() throws InvalidPageConfigurationException {

        try {
            return this.data.getString("wrapper");
        } catch (Exception exception) {
            throw new InvalidPageConfigurationException();
        }
    }

    /**
     * Inner, non-static class, so each instance is created through a Page instance.
     */
    public class InvalidPageConfigurationException extends Exception {

        @Override
        public String getMessage() {
            return "The configuration file has an invalid format";
        }
    }
}
