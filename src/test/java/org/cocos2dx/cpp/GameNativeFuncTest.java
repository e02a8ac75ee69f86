/*
 * Tests the native side's init and status calls. They cover the apk_updated trace, which decides
 * whether assets are copied, its removal, and the NativeStatusChanged messages that battery and
 * connectivity broadcasts produce. Each test builds a Game and reads results from files under the
 * app's files directory and from SENT.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import host.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class GameNativeFuncTest {

    @Test
    public void initNativeFuncTracesTheVersionAndCopiesAssetsWhenItGrew() throws Exception {
        Game g = new Game();
        AppActivity game = g.game;
        g.call("initNativeFunc", "{}");
        assertEquals("{\"traceVer\":1}", Game.read("apk_updated"));
        // An older traceVer makes the next init ask the native side to copy assets and then
        // rewrite the trace.
        Game.write("apk_updated", "{\"traceVer\":0}");
        g.call("initNativeFunc", "{}");
        Game.sent("requestCopyAsset");
        // The native answer names the folders to copy, and /res lands under res/ in the files
        // directory.
        g.call("responseCopyAsset", "{\"copyDirs\":[\"/res\"]}");
        Game.sent("copyAssetCompleted");
        assertEquals("{\"scene\":\"login\"}\n", Game.read("res/ui/login.json"));
        assertEquals("{\"traceVer\":1}", Game.read("apk_updated"));
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        assertEquals(57, Game.sent("NativeStatusChanged").getInt("battery"));
    }

    @Test
    public void traceOfThisVersionOrUnreadableAsksNoCopy() throws Exception {
        Game g = new Game();
        Game.write("apk_updated", "{\"traceVer\":1}");
        g.call("initNativeFunc", "{}");
        // An unreadable trace also asks for no copy, and it is rewritten with the current
        // traceVer, as the next assert shows.
        Game.write("apk_updated", "not json");
        g.call("initNativeFunc", "{}");
        assertEquals("{\"traceVer\":1}", Game.read("apk_updated"));
        assertEquals(0, Game.count("requestCopyAsset"));
        g.call("removeApkUpdateTrace", "{}");
        assertFalse(Game.file("apk_updated").exists());
    }

    @Test
    public void networkChangesAreSentAsWifiOr2G3G4G() throws Exception {
        Game g = new Game();
        AppActivity game = g.game;
        g.call("initNativeFunc", "{}");
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row holds the connection type, the mobile subtype and the network value expected:
        // Wi-Fi 0, EDGE 1, HSPAP 2, LTE 3.
        int[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, 0},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, 1},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, 2},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, 3}};
        for (int[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    c[0], c[1], true, NetworkInfo.State.CONNECTED));
            game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // SENT is cleared after each case, so this waits for this broadcast's message and sent
            // reads only that one.
            Ui.idleUntil(5000, () -> Game.count("NativeStatusChanged") > 0);
            assertEquals(c[2], Game.sent("NativeStatusChanged").getInt("network"));
            com.easyndk.classes.AndroidNDKHelper.SENT.clear();
        }
        // No active network is sent as -1.
        shadowOf(cm).setActiveNetworkInfo(null);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(-1, Game.sent("NativeStatusChanged").getInt("network"));
    }
}
