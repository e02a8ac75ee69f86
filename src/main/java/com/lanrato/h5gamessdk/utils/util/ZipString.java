/*
 * Turns a string into gzip-compressed UTF-8 bytes written as single-line Base64, and back again.
 * Blank input on either side, and any caught failure, yield the empty string, so a caller cannot
 * tell a failure from empty data.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 保存密码用的编码：gzip 后 Base64，及其还原
 */
public class ZipString {

    public static String json2ZipString(String text) {
        if (StringVerifyUtil.isEmpty(text)) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
            // Closing the gzip stream writes its final block and trailer; reading the bytes before
            // this would give a truncated archive.
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    public static String zipString2Json(String zipped) {
        if (StringVerifyUtil.isEmpty(zipped)) {
            return "";
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which the catch
            // below also maps to "".
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(zipped, Base64.NO_WRAP)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads in 1024-byte chunks until read returns no more bytes, so text of any length is
            // collected.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
