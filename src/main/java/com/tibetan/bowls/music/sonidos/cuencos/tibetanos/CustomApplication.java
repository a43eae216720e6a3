/*
 * On process start, publishes the application in the static instance field, records the files
 * folder, makes sure its cache and temp subfolders exist and starts ContentLoader.
 */
package com.tibetan.bowls.music.sonidos.cuencos.tibetanos;

import android.app.Application;

import com.ralrorio.baseproject.app.content.ContentLoader;

import java.io.File;

public class CustomApplication extends Application {
    public static CustomApplication instance;

    /* The app's files folder, holding the cache and temp folders */
    public String localPath;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, since PropertyManager reads cookies through this field; mkdirs
        // leaves existing folders as they are.
        instance = this;
        this.localPath = this.getFilesDir().getAbsolutePath();
        new File(this.localPath + "/cache").mkdirs();
        new File(this.localPath + "/temp").mkdirs();
        ContentLoader.init();
    }
}
