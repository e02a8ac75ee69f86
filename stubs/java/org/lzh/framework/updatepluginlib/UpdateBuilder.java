// Stand-in for the lzh update plugin: checks the configured url for a newer version, offers it as the strategy says,
// downloads the apk with the download worker and hands it to the package installer.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.lzh.framework.updatepluginlib.business.DefaultDownloadWorker;
import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;

public class UpdateBuilder {

    private static final String TAG = "UpdateBuilder";

    private final Handler main = new Handler(Looper.getMainLooper());
    private DefaultDownloadWorker downloadWorker = new DefaultDownloadWorker();
    private UpdateStrategy strategy;
    private UpdateDownloadCB downloadCB;

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateBuilder downloadWorker(DefaultDownloadWorker worker) {
        downloadWorker = worker;
        return this;
    }

    /** Fetches the configured url in the background and offers the update its parser reads, when it is newer. */
    public void check() {
        UpdateConfig config = UpdateConfig.getConfig();
        final String url = config.url;
        final UpdateParser parser = config.jsonParser;
        strategy = config.strategy;
        downloadCB = config.downloadCB;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                    }
                    final Update update = parser.parse(body.toString("UTF-8"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            offer(update);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "update check of " + url + " failed", e);
                }
            }
        }).start();
    }

    private void offer(final Update update) {
        final Activity activity = topActivity();
        try {
            int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            final SharedPreferences prefs = activity.getSharedPreferences("update_plugin", 0);
            if (update.getVersionCode() <= current
                    || (update.isIgnore() && prefs.getInt("ignored_version", 0) == update.getVersionCode())) {
                Log.d(TAG, "no update: " + update.getVersionCode() + " against " + current);
                return;
            }
            if (!strategy.isShowUpdateDialog(update)) {
                download(activity, update);
                return;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                    .setTitle("发现新版本 " + update.getVersionName())
                    .setMessage(update.getUpdateContent())
                    .setCancelable(!update.isForced())
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int which) {
                            download(activity, update);
                        }
                    });
            if (!update.isForced()) {
                dialog.setNegativeButton("以后再说", null);
            }
            if (update.isIgnore()) {
                dialog.setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        prefs.edit().putInt("ignored_version", update.getVersionCode()).apply();
                    }
                });
            }
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, "update offer failed", e);
        }
    }

    private void download(final Activity activity, final Update update) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        final File apk = new File(dir, "update_" + update.getVersionCode() + ".apk");
        final ProgressDialog progress = strategy.isShowDownloadDialog() ? new ProgressDialog(activity) : null;
        if (progress != null) {
            progress.setTitle("正在下载 " + update.getVersionName());
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setCancelable(false);
            progress.show();
        }
        final UpdateDownloadCB onMain = new UpdateDownloadCB() {
            @Override
            public void onDownloadStart() {
                main.post(new Runnable() {
                    public void run() {
                        if (downloadCB != null) {
                            downloadCB.onDownloadStart();
                        }
                    }
                });
            }

            @Override
            public void onDownloadProgress(final long current, final long total) {
                main.post(new Runnable() {
                    public void run() {
                        if (progress != null && total > 0) {
                            progress.setProgress((int) (current * 100 / total));
                        }
                        if (downloadCB != null) {
                            downloadCB.onDownloadProgress(current, total);
                        }
                    }
                });
            }

            @Override
            public void onDownloadComplete(final File file) {
                main.post(new Runnable() {
                    public void run() {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        if (downloadCB != null) {
                            downloadCB.onDownloadComplete(file);
                        }
                        if (strategy.isAutoInstall()) {
                            install(activity, file);
                            return;
                        }
                        new AlertDialog.Builder(activity).setTitle("新版本已下载")
                                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface d, int which) {
                                        install(activity, file);
                                    }
                                }).show();
                    }
                });
            }

            @Override
            public void onDownloadError(final Throwable t) {
                main.post(new Runnable() {
                    public void run() {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        if (downloadCB != null) {
                            downloadCB.onDownloadError(t);
                        }
                    }
                });
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadWorker.download(update.getUpdateUrl(), apk, onMain);
            }
        }).start();
    }

    private static void install(Activity activity, File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "install of " + apk + " failed", e);
        }
    }

    /** The app's activity in front (the one with focus, else any not finishing): the dialogs' window. */
    private static Activity topActivity() {
        Activity top = null;
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Object thread = at.getMethod("currentActivityThread").invoke(null);
            Field activities = at.getDeclaredField("mActivities");
            activities.setAccessible(true);
            for (Object record : ((Map<?, ?>) activities.get(thread)).values()) {
                Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity a = (Activity) field.get(record);
                if (a != null && !a.isFinishing() && (top == null || a.hasWindowFocus())) {
                    top = a;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "no activity found", e);
        }
        return top;
    }
}
