// Stand-in for the lzh update plugin: downloads the apk over HTTP into a file, telling the callback how it goes.
package org.lzh.framework.updatepluginlib.business;

import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultDownloadWorker {

    /** Downloads url into file on the calling thread. */
    public void download(String url, File file, UpdateDownloadCB callback) {
        callback.onDownloadStart();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download " + url + " answered " + conn.getResponseCode());
            }
            long total = conn.getContentLengthLong();
            long current = 0;
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    current += n;
                    callback.onDownloadProgress(current, total);
                }
            }
            callback.onDownloadComplete(file);
        } catch (Exception e) {
            file.delete();
            callback.onDownloadError(e);
        }
    }
}
