/*
 * Tests restartGame in hot and cold mode and the launch notification. The cold test blocks the
 * process exit with a SecurityManager, so the JVM survives to check what the game did before it
 * exited.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.security.Permission;

import host.Ui;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameRestartTest {

    @Test
    public void hotRestartTellsNativeToLogOut() throws Exception {
        Game g = new Game();
        g.call("restartGame", "{\"restartMode\":\"hot\"}");
        Game.sent("Logout");
    }

    @Test
    public void coldRestartRelaunchesTheGameAndEndsTheProcess() throws Exception {
        Game g = new Game();
        AppActivity game = g.game;
        // Put back in finally, so later tests run with the manager that was set before.
        SecurityManager none = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException carrying the
        // status, so exit 0 is caught below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            game.restartGame(new JSONObject("{\"restartMode\":\"cold\"}"));
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        assertTrue(game.isFinishing());
        Intent relaunch = shadowOf(game).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), relaunch.getComponent().getClassName());
        // The flags must be exactly these two, no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, relaunch.getFlags());
    }

    @Test
    public void launchNotifySendsAppInfoAgainWithoutASecondServerlistCall() throws Exception {
        // StandInServer.seen keeps requests across tests, so calls are counted from this starting
        // value.
        long before = serverlistCalls();
        Game g = new Game();
        Ui.idleUntil(5000, () -> serverlistCalls() == before + 1);
        g.call("appLaunchNotify", "{}");
        // One recvData comes from start and one from appLaunchNotify, while the serverlist count
        // must stay at one new call.
        Ui.idleUntil(5000, () -> Game.count("recvData") == 2);
        g.call("userIDUpdated", "{\"userID\":\"u9\"}");
        assertEquals("u9", g.game.userId);
        assertEquals(before + 1, serverlistCalls());
    }

    private static long serverlistCalls() {
        return StandInServer.seen().stream().filter(r -> r.host.equals("serverlist.example")).count();
    }
}
