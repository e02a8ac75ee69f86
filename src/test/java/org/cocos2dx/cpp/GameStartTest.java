/*
 * Tests what starting the game does to files and messages. It covers the channel file cID.txt,
 * moving a downloaded native library into place, dropping a broken beta update, the recvData app
 * info, the init log and the serverlist request.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import java.nio.file.Files;
import java.nio.file.Paths;

import host.Ui;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void startWritesChannelSwapsInNewLibAndSendsAppInfo() throws Exception {
        Game.file("stab").mkdirs();
        // Puts a real library from java.library.path where a downloaded one waits as .new, for
        // start to move it into place.
        Files.copy(Paths.get(System.getProperty("java.library.path"), "libcocos2dcpp.so"), Game.file("stab/libcocos2dcpp.so.new").toPath());
        new Game();
        assertEquals("20", Game.read("cID.txt"));
        assertFalse(Game.file("stab/libcocos2dcpp.so.new").exists());
        assertTrue(Game.file("stab/libcocos2dcpp.so").exists()); // a lib that fails to load is deleted
        JSONObject app = Game.sent("recvData");
        assertEquals("1.0 1 com.eltator.mobile 20", app.getString("versionName") + " " + app.getInt("versionCode") + " "
                + app.getString("package") + " " + app.getString("channelId"));
        assertTrue(app.getLong("totalMemSizeInByte") > 0);
        assertTrue(ShadowLog.getLogsForTag("eltator").stream().anyMatch(l -> l.msg.equals("init success with platformId:20")));
        // The serverlist path is built from channel 20, the package, versionName 1.0 and
        // versionCode 1.
        Ui.idleUntil(5000, () -> StandInServer.last("serverlist.example/serverlist_20_com.eltator.mobile_1.0_1.txt") != null);
    }

    @Test
    public void channelIdIsMetaDataPlus19AndOneWhenMissing() throws Exception {
        // Edits the installed package's metadata, which start reads for the channel.
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.eltator.mobile").applicationInfo.metaData;
        meta.putInt("ELTATOR_CHANNELID", 7);
        new Game();
        // 7 + 19 gives 26; with the key removed, the channel becomes 1 + 19 = 20.
        assertEquals("26", Game.read("cID.txt"));
        meta.remove("ELTATOR_CHANNELID");
        new Game();
        assertEquals("20", Game.read("cID.txt"));
    }

    @Test
    public void brokenBetaLibIsDroppedForThePackagedOne() throws Exception {
        // An empty verbeta file, a beta library that cannot load and a stab manifest set up the
        // broken beta case.
        Game.write("verbeta", "");
        Game.write("beta/libcocos2dcpp.so.new", "not a library");
        Game.write("stab/project.manifest", "{}");
        new Game();
        assertFalse(Game.file("beta/libcocos2dcpp.so.new").exists());
        assertFalse(Game.file("beta/libcocos2dcpp.so").exists());
        assertFalse(Game.file("stab/project.manifest").exists());
        // Start still sends recvData after dropping the beta files.
        Game.sent("recvData");
    }
}
