/*
 * Checks whether the app may write to external storage. It returns true below API 23 or when the
 * permission is already granted. From API 33 it returns false without asking. Below that it asks
 * with request code 1001 and returns false, so the answer arrives later in the activity's
 * onRequestPermissionsResult.
 */
package com.lanrato.h5gamessdk.utils.images;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class FileUtils {

    public static final int REQUEST_WRITE_STORAGE = 1001;

    /**
     * 是否有文件读写权限，没有时向用户申请（Android 13 起系统不再授予此权限，不必申请）
     */
    public static boolean hasPemission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        return false;
    }
}
