/*
 * Tests checkApkUpdate, where the version URL's query picks the offered version and APK. Tapping
 * the update button downloads the APK and starts an install intent, and a failed download offers a
 * retry that checks and downloads again.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.io.File;

import host.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameUpdateTest {

    /**
     * Waits until a showing dialog's texts include button, then taps it there.
     */
    private static void tapWhenShown(Activity game, String button) throws Exception {
        Ui.idleUntil(5000, () -> Ui.dialog() != null && Ui.texts(Ui.root(game)).contains(button));
        Ui.tap(game, button);
    }

    @Test
    public void updateDownloadsTheApkAndABrokenDownloadOffersRetry() throws Exception {
        Game g = new Game();
        AppActivity game = g.game;
        g.call("checkApkUpdate", "{\"apkVerUrl\":\"http://update.game.example/version?code=2&name=1.1\"}");
        tapWhenShown(game, "立即更新");
        // The install intent is taken from the started queue, not opened as an activity.
        Ui.idleUntil(5000, () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);

        // The apk parameter points the download at gone.apk, which fails and brings up the retry
        // dialog.
        String broken = "http://update.game.example/version?code=3&name=1.2&apk=http://update.game.example/apk/gone.apk";
        g.call("checkApkUpdate", "{\"apkVerUrl\":\"" + broken + "\"}");
        tapWhenShown(game, "立即更新");
        Ui.idleUntil(5000, () -> Ui.dialog() != null && Ui.texts(Ui.root(game)).contains("重试"));
        Dialog first = Ui.dialog();
        Ui.tap(game, "重试");
        // the retry checks again and downloads with no update dialog: it fails again
        Ui.idleUntil(5000, () -> Ui.dialog() != null && Ui.dialog() != first && Ui.texts(Ui.root(game)).contains("重试"));
        // Two /version requests with code 3: the first check and the retry's check.
        assertEquals(2, StandInServer.seen().stream().filter(r -> r.path.equals("/version") && r.get("code").equals("3")).count());
    }
}
