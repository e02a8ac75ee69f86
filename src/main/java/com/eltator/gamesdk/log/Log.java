/*
 * Writes each info or error message both to logcat and, as a timestamped line, to
 * eltator/eltator_sdk.log under external storage. Writing, reading and dropping are synchronized
 * on the class. This lets TwUploadLog read the file, upload it and then drop exactly the bytes it
 * uploaded, while new lines keep being appended.
 */
package com.eltator.gamesdk.log;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log: to logcat and to the log file on the SD card, which TwUploadLog uploads.
 */
public class Log {

    static File getLogFile() {
        return new File(Environment.getExternalStorageDirectory(), "eltator/eltator_sdk.log");
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
        write("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        File f = getLogFile();
        // Creates the folder on the first write; the result is not checked, and a failed open is
        // caught below.
        f.getParentFile().mkdirs();
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                + " " + level + "/" + tag + ": " + msg + "\n";
        // Append mode keeps earlier lines. A write error is only reported to logcat and is never
        // thrown to the caller.
        try (FileOutputStream out = new FileOutputStream(f, true)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            android.util.Log.e("eltator", "log file: " + e);
        }
    }

    /**
     * The log written so far, empty when there is none.
     */
    static synchronized byte[] read() throws IOException {
        File f = getLogFile();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        if (f.isFile()) {
            try (FileInputStream in = new FileInputStream(f)) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    all.write(buf, 0, n);
                }
            }
        }
        return all.toByteArray();
    }

    /**
     * Takes the first n bytes (those uploaded) off the log, keeping what was written since.
     */
    static synchronized void drop(int n) throws IOException {
        byte[] all = read();
        try (FileOutputStream out = new FileOutputStream(getLogFile())) {
            // Rewrites the file with only the bytes after n. With 100 bytes and n 60, the last 40
            // are kept; an n past the length empties the file.
            out.write(all, Math.min(n, all.length), all.length - Math.min(n, all.length));
        }
    }
}
