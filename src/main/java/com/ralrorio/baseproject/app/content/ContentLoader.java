/*
 * Keeps at most one Content per key chosen by the caller. Adding a key cancels the previous
 * content, resolves the source through PropertyManager.getKey, and then creates a text, image or
 * video content to match the view type. That content starts loading from its own constructor. The
 * singleton is created lazily and shared by all static calls.
 */
package com.ralrorio.baseproject.app.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralrorio.baseproject.app.data.PropertyManager;

import java.util.HashMap;

public class ContentLoader {
    private static ContentLoader instance;

    /**
     * Latest content for each key; an entry is replaced only after its source has been resolved.
     */
    HashMap<String, Content> contents = new HashMap<>();

    /**
     * Replaces the singleton, dropping tracked contents without cancelling them.
     */
    public static void init() {
        instance = new ContentLoader();
    }

    public static void add(String key, String source, View view) {
        add(key, source, false, view);
    }

    public static void add(String key, String source, boolean cache, View view) {
        if (instance == null) {
            instance = new ContentLoader();
        }

        /* Get the current object for the given key */
        Content obj = instance.contents.get(key);

        /* If there is a previous object */
        if (obj != null) {
            /* Cancel it */
            obj.cancel();
        }

        // The old content is cancelled now but stays in the map until the callback puts the new
        // one. The resolved value must not be null, because toString is called on it.
        PropertyManager.getKey(source, view.getContext(), new PropertyManager.PropertyListener() {
            @Override
            public void onPropertyReady(String property, Object object) {
                String src = object.toString();

                Content content = null;

                // TextView is checked first, so subclasses such as buttons count as text. A view
                // of any other type creates nothing and leaves the cancelled entry in the map.
                if (view instanceof TextView) {
                    content = new ContentText(key, src, cache, (TextView) view);
                }else if (view instanceof ImageView) {
                    content = new ContentImage(key, src, cache, (ImageView) view);
                }else if (view instanceof VideoView) {
                    content = new ContentVideo(key, src, cache, (VideoView) view);
                }

                if (content != null) instance.contents.put(key, content);
            }
        }, "what");
    }

    /**
     * Unlike add, this also removes the entry, so a later add for the key starts from a clean
     * state.
     */
    public static void cancel(String key) {
        if (instance != null) {
            /* Get the current object for the given key */
            Content obj = instance.contents.get(key);

            /* If there is a previous object */
            if (obj != null) {
                /* Cancel it */
                obj.cancel();
                /* And remove it */
                instance.contents.remove(key);
            }
        }
    }
}
