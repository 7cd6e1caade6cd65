/*
 * Copies one byte stream into another and reads a whole stream into a string, swallowing I/O
 * errors in both.
 */
package com.belvovan.library.app.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class StreamUtils {
    private static String TAG = StreamUtils.class.getSimpleName();

    private static final int buffer_size = 1024;

    /**
     * Copies in 1024-byte chunks until read returns -1. An IOException is logged at debug level
     * and ends the copy early, leaving partial output, and neither stream is closed here.
     */
    public static void copyStream(InputStream input, OutputStream output) {
        int count;
        byte[] buffer = new byte[buffer_size];

        try {
            while ((count = input.read(buffer, 0, buffer_size)) != -1)
                output.write(buffer, 0, count);
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Returns null on any exception. Otherwise every line, including the last, is followed by the
     * platform line separator, and closing the reader also closes the given stream.
     */
    public static String readStream(InputStream is) {
        BufferedReader in = null;
        String data = null;
        try {
            in = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            data = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}
