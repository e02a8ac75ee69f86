package org.cocos2dx.cpp;

import com.easyndk.classes.AndroidNDKHelper;

import java.io.File;
import java.nio.file.Files;

import host.Ui;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.StandInServer;

/** Starts the game as Android does (its window gets focus) and plays its native side. */
final class Game {

    static ActivityController<AppActivity> start() throws Exception {
        StandInServer.start();
        AndroidNDKHelper.SENT.clear();
        return Robolectric.buildActivity(AppActivity.class).setup().windowFocusChanged(true);
    }

    /** A call from the native side. */
    static void call(String method, String params) throws Exception {
        AndroidNDKHelper.receiveCppMessage("{\"calling_method_name\":\"" + method + "\",\"calling_method_params\":" + params + "}");
        Ui.idleFor(100);
    }

    /** The last message of that name sent to the native side, waited for. */
    static JSONObject sent(String name) throws Exception {
        Ui.idleUntil(5000, () -> count(name) > 0);
        synchronized (AndroidNDKHelper.SENT) {
            for (int i = AndroidNDKHelper.SENT.size() - 1; ; i--) {
                String m = AndroidNDKHelper.SENT.get(i);
                if (m.startsWith(name + " ")) {
                    return new JSONObject(m.substring(name.length() + 1));
                }
            }
        }
    }

    static int count(String name) {
        synchronized (AndroidNDKHelper.SENT) {
            return (int) AndroidNDKHelper.SENT.stream().filter(m -> m.startsWith(name + " ")).count();
        }
    }

    static File file(String path) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
    }

    static String read(String path) throws Exception {
        return Files.readString(file(path).toPath());
    }

    static void write(String path, String text) throws Exception {
        file(path).getParentFile().mkdirs();
        Files.writeString(file(path).toPath(), text);
    }
}
