/*
 * Downloads URLs one at a time in first-in, first-out order. load adds a Connection to the buffer,
 * and run starts the head of the buffer only when nothing is in flight. Each outcome calls the
 * listener and then loadNext, which removes the head and starts the next connection. The outcome
 * is a cache hit, a failure, or a response saved through CacheManager.add under md5(url) + ".fil".
 * The buffer and isRunning are shared by caller threads and the HTTP callback thread, and the
 * synchronized methods guard them.
 */
package com.ralrorio.baseproject.app.content;

import com.ralrorio.baseproject.util.Util;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpConnectionManager {
    private static HttpConnectionManager instance;

    /**
     * True while the head connection is being served; it keeps run from starting a second
     * download.
     */
    private boolean isRunning = false;

    public interface ConnectionListener {
        void onDownloaded(String filename);
        void onDownloadError();
    }

    ArrayList<Connection> buffer;

    /**
     * The call client for the HTTP requests
     */
    final OkHttpClient client = new OkHttpClient();

    private HttpConnectionManager() {
        instance = this;
        this.buffer = new ArrayList<>();
    }

    /**
     * Three load calls in a row start the first download, and the other two wait in the buffer
     * until loadNext.
     */
    private synchronized void run() {
        if (this.isRunning) return;

        this.isRunning = true;

        if (this.buffer.size() == 0) {
            this.isRunning = false;
            return;
        }

        Connection connection = this.buffer.get(0);
        // On a cache hit the listener runs on the current thread while the lock is held. run and
        // loadNext then call each other once per queued cache hit.
        if (connection.loadFromCache()) {
            connection.listener.onDownloaded(connection.tempFilename);
            loadNext();
            return;
        }

        // Building the request
        Request request = new Request.Builder()
                .url(connection.url)
                .build();

        // Sending the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // When the HTTP request fails
            @Override
            public void onFailure(Call call, IOException e) {
                connection.listener.onDownloadError();
                loadNext();
            }

            // When the HTTP response gets back (onResponse)
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status and a failed cache write are both reported as errors.
                if (!response.isSuccessful() || !CacheManager.add(response.body().byteStream(), connection.tempFilename)) {
                    connection.listener.onDownloadError();
                    loadNext();
                    return;
                }

                connection.listener.onDownloaded(connection.tempFilename);
                loadNext();
            }
        });
    }

    /**
     * Must run after the listener, so the finished connection is still the head when it is
     * removed; isRunning is cleared so that run can start the next one.
     */
    private synchronized void loadNext() {
        this.buffer.remove(0);
        this.isRunning = false;
        if (this.buffer.size() > 0) run();
    }

    private synchronized void addConnection(String url, ConnectionListener listener, boolean cache) {
        this.buffer.add(new Connection(url, listener, cache));
        this.run();
    }

    /**
     * Creates the shared instance on first use; the constructor stores itself in instance.
     */
    public static void load(String url, boolean cache, ConnectionListener listener) {
        if (instance == null) {
            instance = new HttpConnectionManager();
        }

        instance.addConnection(url, listener, cache);
    }

    public class Connection {
        boolean cache = false;
        String url;
        String tempFilename;
        ConnectionListener listener;

        public Connection(String url, ConnectionListener listener, boolean cache) {
            this.url = url;
            this.listener = listener;
            this.cache = cache;
            // The same name Content computes as cachedFileName for this URL.
            this.tempFilename = Util.md5(this.url) + ".fil";
        }

        /**
         * The cached file is reused only when the caller asked for caching; otherwise the download
         * overwrites it.
         */
        public boolean loadFromCache() {
            return this.cache && CacheManager.fileExists(this.tempFilename);
        }
    }
}
