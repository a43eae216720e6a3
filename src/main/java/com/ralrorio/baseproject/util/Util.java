/*
 * Small static helpers: an MD5 hex digest, reading a whole stream into bytes, loading a JSON file
 * from the assets, and reading an int constant by field name.
 */
package com.ralrorio.baseproject.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Util {

    /**
     * Gives 32 lowercase hex digits; %032x puts back the leading zeros that BigInteger drops, for
     * example a digest starting with a zero byte. Returns null on failure.
     */
    public static String md5(String string) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; the finally block closes the stream even
     * when a read fails.
     */
    public static byte[] readFile(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] data = new byte[4096];
            int count;
            while ((count = is.read(data)) != -1) {
                out.write(data, 0, count);
            }
        } finally {
            is.close();
        }

        return out.toByteArray();
    }

    /**
     * Reads and parses the asset again on each call; nothing is cached.
     */
    public static SerializableJSONObject openJSON(Context context, String path) {
        try {
            return new SerializableJSONObject(new String(readFile(context.getAssets().open(path)), "UTF-8"));
        } catch (Exception exception) {
            /* Missing, or not JSON */
            return null;
        }
    }

    /**
     * Reads a public static int field by reflection, for example a drawable id from R.drawable;
     * gives 0 when there is no such field.
     */
    public static int getResId(String name, Class<?> c) {
        try {
            return c.getField(name).getInt(null);
        } catch (Exception exception) {
            return 0;
        }
    }
}
