// Stand-in for the flipagram asset-copy library: copies a folder of the app's assets, with its sub-folders, into a
// folder on disk and counts the files copied.
package flipagram.assetcopylib;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

    private final AssetManager assets;
    private boolean fileScanning;

    public AssetCopier(Context context) {
        assets = context.getAssets();
    }

    /** Tells files from folders by opening each entry, rather than by listing it. */
    public AssetCopier withFileScanning() {
        fileScanning = true;
        return this;
    }

    /** Copies the asset folder assetDir (a leading / is ignored) into destDir; returns the number of files copied. */
    public int copy(String assetDir, File destDir) throws IOException {
        String dir = assetDir.replaceAll("^/+|/+$", "");
        int count = 0;
        for (String name : assets.list(dir)) {
            String path = dir.isEmpty() ? name : dir + "/" + name;
            File dest = new File(destDir, name);
            InputStream in = null;
            if (fileScanning) {
                try {
                    in = assets.open(path);
                } catch (IOException e) {
                    in = null;
                }
            }
            if (fileScanning ? in == null : assets.list(path).length > 0) {
                count += copy(path, dest);
                continue;
            }
            if (in == null) {
                in = assets.open(path);
            }
            dest.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            count++;
        }
        return count;
    }
}
