/*
 * Resolves every value of a JSON object through PropertyManager, writes the results back into that
 * object, and recurses into nested objects. It calls onReady once all of them are done.
 * paramsPending starts at the key count. Each leaf result in onPropertyReady, and each nested
 * replacer's onReady, takes one off, and reaching 0 fires the listener.
 */
package com.ralrorio.baseproject.util;

import android.content.Context;

import com.ralrorio.baseproject.app.data.PropertyManager;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonValueReplacer implements PropertyManager.PropertyListener {

    public interface JsonReplacerListener {
        void onReady();
    }

    JSONObject json;
    JsonReplacerListener listener;
    Context context;
    /**
     * Counts top-level keys, so a nested object counts as one however many keys it holds.
     */
    int paramsPending;

    public JsonValueReplacer(JSONObject obj, Context context, JsonReplacerListener listener) {
        this.json = obj;
        this.context = context;
        this.listener = listener;

        paramsPending = obj.length();
    }

    public void replaceValues() {
        // Nothing to replace: report ready right away
        if (json == null || json.length() == 0) {
            if (listener != null) listener.onReady();
            return;
        }

        Iterator<String> keys = json.keys();

        try {
            while (keys.hasNext()) {
                String key = keys.next();
                Object obj = json.get(key);

                if (obj instanceof JSONObject) {
                    // The nested replacer fills the same object that is held under key here, so
                    // its onReady counts as one finished key of this replacer.
                    JsonValueReplacer replacer = new JsonValueReplacer((JSONObject) obj, context, new JsonReplacerListener() {
                        @Override
                        public void onReady() {
                            paramsPending--;
                            if (paramsPending == 0 && listener != null) listener.onReady();
                        }
                    });

                    replacer.replaceValues();
                } else {
                    // Passes this as the callback together with the key; onPropertyReady writes
                    // the value under the name it receives.
                    PropertyManager.get(obj, context, this, key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPropertyReady(String propertyName, Object value) {
        try {
            json.put(propertyName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        paramsPending--;

        if (paramsPending == 0 && listener != null) listener.onReady();
    }
}
