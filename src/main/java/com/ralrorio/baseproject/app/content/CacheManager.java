/*
 * Stores and reads files in the "cache" folder under CustomApplication.instance.localPath,
 * addressed by a file name the caller chooses. Content and HttpConnectionManager use names of the
 * form md5(url) + ".fil". Readers return null when the file is missing or reading fails. Writers
 * print any exception and return false.
 */
package com.ralrorio.baseproject.app.content;

import android.net.Uri;

import com.ralrorio.baseproject.util.Util;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.CustomApplication;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheManager {

    public static boolean fileExists(String filename) {
        File file = new File(CustomApplication.instance.localPath + "/cache/" + filename);
        return file.exists();
    }

    /**
     * The returned FileInputStream is open and the caller must close it; the result is null when
     * the file is missing.
     */
    public static InputStream getStream(String filename) {
        InputStream out = null;
        try {
            File file = new File(CustomApplication.instance.localPath + "/cache/" + filename);
            if (file.exists()) return new FileInputStream(file);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return out;
    }

    public static Uri getAsUri(String filename) {
        Uri out = null;
        try {
            File file = new File(CustomApplication.instance.localPath + "/cache/" + filename);
            if (file.exists()) out = Uri.fromFile(file);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return out;
    }

    /**
     * Decodes the bytes with the platform default charset.
     */
    public static String getAsString(String filename) {
        String out = null;
        try {
            File file = new File(CustomApplication.instance.localPath + "/cache/" + filename);
            if (file.exists()) {
                byte[] bytes = Util.readFile(new FileInputStream(file));
                out = new String(bytes);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return out;
    }

    /**
     * Copies the stream in 4096-byte chunks and overwrites any existing file. The cache folder
     * must already exist, or opening the file fails and the method returns false. The output is
     * closed in finally; the input stream is closed only after a full copy.
     */
    public static boolean add(InputStream is, String filename) {
        try {
            File file = new File(CustomApplication.instance.localPath + "/cache/" + filename);
            OutputStream fileOutputStream = new FileOutputStream(file);

            try {
                byte[] data = new byte[4096];
                int count;
                while ((count = is.read(data)) != -1) {
                    fileOutputStream.write(data, 0, count);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }

            is.close();
        } catch (Exception exception){
            exception.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Deletes any older file first, then writes the string's bytes in the platform default
     * charset.
     */
    public static boolean add(String string, String filename) {
        try {
            File file = new File(CustomApplication.instance.localPath + "/cache/" + filename);
            if (file.exists()) file.delete();
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
            out.write(string.getBytes());
            out.flush();
            out.close();
        } catch (Exception exception){
            exception.printStackTrace();
            return false;
        }

        return true;
    }
}
