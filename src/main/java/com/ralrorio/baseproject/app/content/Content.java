/*
 * Base class for one piece of content bound to a single view; the constructor starts loading at
 * once. load picks a route by the source's form: http sources are downloaded into the cache,
 * "@property" and "@cookie" sources are resolved through PropertyManager, and asset image paths
 * are used directly. Each route ends in putContentInView with an AS_* mode telling the subclass
 * where the data is. Asynchronous results are posted to the main looper before they touch the
 * view.
 */
package com.ralrorio.baseproject.app.content;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralrorio.baseproject.app.data.PropertyManager;
import com.ralrorio.baseproject.util.Util;

public class Content {
    /**
     * Values for status: cancel sets EXPIRED; subclasses skip delivery and return false when
     * EXPIRED, and return true without changing the view when PAUSED.
     */
    public static final byte UNLOADED = 0;
    public static final byte READY = 1;
    public static final byte PAUSED = 2;
    public static final byte EXPIRED = 3;
    /**
     * Modes for putContentInView: AS_STREAM means the data is in the cache file cachedFileName,
     * AS_OBJECT means it is in contentObject, and AS_TEXT means the cache file holds a URL to
     * fetch.
     */
    public static final byte AS_STREAM = 1;
    public static final byte AS_TEXT = 2;
    public static final byte AS_FILE = 3;
    public static final byte AS_OBJECT = 4;

    public boolean useCache = false;
    public byte status = UNLOADED;
    public String key;
    String source;
    public String cachedFileName;

    /**
     * This is where any kind of object loaded should be saved to be
     * later attached to the corresponding view container.
     */
    Object contentObject;

    /**
     * This is the view container to where the data fetched will be passed
     * (put) if it is allowed
     */
    View view;

    public Content(String key, String source, View view) {
        this.key = key;
        this.view = view;
        this.source = source;
        // Matches the name HttpConnectionManager.Connection derives from the same URL, so the
        // downloaded file is found under it.
        this.cachedFileName = Util.md5(source) + ".fil";
        this.load();
    }

    public Content(String key, String source, boolean cache, View view) {
        this.key = key;
        this.view = view;
        this.source = source;
        this.useCache = cache;
        this.cachedFileName = Util.md5(source) + ".fil";
        this.load();
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void cancel() {
        this.status = EXPIRED;
    }

    /**
     * The base class shows nothing; the subclasses for text, images and video override this.
     */
    public boolean putContentInView(int as) { return false; }

    /**
     * Runs from the constructor, so the asset route can call an override before the subclass
     * constructor body runs. The asset pattern needs lowercase-initial folder and file names and a
     * jpg, png or jpeg extension: "img/bowl_1.png" matches, "Img/x.png" does not. Sources that fit
     * no route load nothing.
     */
    public void load() {
        if (this.source.startsWith("http")) {
            this.loadFromURL(this.source);
        }else if (this.source.startsWith("@property") || this.source.startsWith("@cookie")) {
            this.loadFromProperty(this.source);
        }else if(this.source.matches("([a-z]{1}[A-Za-z\\d_-]*\\/)*+([a-z]{1}[a-zA-Z0-9_-]*\\.(jpg|png|jpeg))")) {
            this.loadFromAsset(this.source);
        }
    }

    public String getFileName(String source) {
        return null;
    }

    public void loadFromURL(String source) {
        // Recomputed from the URL actually fetched, so that a property that resolves to an http
        // string still points at the file the download writes.
        this.cachedFileName = Util.md5(source) + ".fil";

        HttpConnectionManager.load(source, this.useCache, new HttpConnectionManager.ConnectionListener() {
            @Override
            public void onDownloaded(String filename) {
                // The listener may run on the HTTP client's thread, so the view update is moved to
                // the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        putContentInView(AS_STREAM);
                    }
                });
            }

            @Override
            public void onDownloadError() {
            }
        });
    }

    /**
     * Delivers on the calling thread; the subclass treats the string as an asset path.
     */
    public void loadFromAsset(String object) {
        this.contentObject = object;
        this.putContentInView(AS_OBJECT);
    }

    /**
     * A null value is ignored, and a value starting with "http" is downloaded instead of shown.
     * The same listener is also registered for later updates, so each new value of the property
     * goes through these same steps.
     */
    public void loadFromProperty(String source) {
        // Get the Property listener for the assets
        PropertyManager.PropertyListener listener = new PropertyManager.PropertyListener() {
                    @Override
                    public void onPropertyReady(String key, Object object) {
                        if (object == null) {
                            return;
                        }

                        String string = object.toString();
                        if (string.startsWith("http")) {
                            loadFromURL(string);
                            return;
                        }

                        contentObject = object;

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                putContentInView(AS_OBJECT);
                            }
                        });
                    }
                };
        // Request the property with the content listener
        PropertyManager.get(source, view.getContext(), listener, source);
        // Register the listener for later updates of the property
        PropertyManager.addPropertyListener(source, listener, "content");
    }
}
