/*
 * Tests login, logout, recharge, role reports, the Back dialog and the float view as a user meets
 * them, each through a fresh Game and its H5 screens. Results are checked in three places:
 * messages to the native side, requests that StandInServer recorded, and texts on screen.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrato.h5gamessdk.activity.JsApi;
import com.lanrato.h5gamessdk.activity.WebViewActivity;

import java.util.List;

import host.Ui;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.H5Accounts;
import standin.StandInServer;

/** The game's calls that go through the fusion SDK to the H5 games SDK. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    /**
     * A role JSON fragment without braces or zoneId, which the tests splice in after their own
     * zoneId.
     */
    private static final String ROLE = "\"zoneName\":\"One\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleCTime\":1700000000,"
            + "\"roleLevel\":\"5\",\"roleVIPLev\":\"1\",\"roleBalance\":\"100\",\"roleGuild\":\"g\"";

    @Test
    public void accountLoginThroughTheH5LoginScreenSendsSDKLoginCB() throws Exception {
        Game g = new Game();
        String account = g.login();
        // After a login, exactly one WifiMacRecv and one NativeStatusChanged have gone to the
        // native side.
        assertEquals(1, Game.count("WifiMacRecv"));
        assertEquals(1, Game.count("NativeStatusChanged"));
        JSONObject login = Game.sent("SDKLoginCB");
        assertEquals(1, login.getInt("state"));
        String ext = StandInServer.last("api.sdk.game.example/user/getToken/").get("extension");
        // The token in getToken's extension belongs to the newly registered account; element 1 of
        // H5Accounts.userOfToken is the user.
        assertEquals(account, H5Accounts.userOfToken(new JSONObject(ext).getString("access_token"))[1]);
        // the login task tells the SDK's server of the same login
        Ui.idleUntil(5000, () -> StandInServer.seen().stream().anyMatch(r -> r.get("do").equals("loginlog")
                && r.get("token").equals(login.optString("sessionId")) && r.get("userid").equals(login.optString("userName"))));
    }

    @Test
    public void accountLogoutSendsNoLogoutButASwitchInTheUserCenterDoes() throws Exception {
        Game g = new Game();
        g.login();
        g.call("accountLogout", "{}");
        // A plain logout call sends no Logout message.
        assertEquals(0, Game.count("Logout"));
        g.login();
        g.tap("我的"); // the float view opens the user center
        new JsApi(g.top()).sdkChangeAccount(new JSONObject()); // its page's switch-account call
        g.until(() -> Game.count("Logout") == 1);
        // until closes the finished H5 activities, so the game is back on top.
        assertTrue(g.top() == g.game);
    }

    @Test
    public void rechargeMoneyOrdersAndOpensThePayPage() throws Exception {
        Game g = new Game();
        g.login();
        g.call("onEnterGame", "{\"zoneId\":\"s1\"," + ROLE + "}");
        g.call("rechargeMoney", "{\"productName\":\"60 gems\",\"productId\":\"p60\",\"productPrice\":\"6\","
                + "\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"One\",\"userId\":\"u1\"}");
        // Waits up to 8 s for the pay page activity.
        g.until(() -> g.top() instanceof WebViewActivity);
        assertTrue(g.top().getIntent().getStringExtra("url").startsWith("https://h5.platform.example/sdk_pay.html?payData="));
        StandInServer.Request order = StandInServer.last("pay.gamevendor.example");
        // Order fields traced: money is productPrice 6, sid is the hashCode of serverId s1,
        // actor_id is the absolute hashCode of roleName Hero, and subject is the product name.
        assertEquals("6 " + "s1".hashCode() + " " + Math.abs("Hero".hashCode()) + " 60 gems",
                order.get("money") + " " + order.get("sid") + " " + order.get("actor_id") + " " + order.get("subject"));
    }

    @Test
    public void newRoleAndEnterGameAreReportedWithTheServerIdOrItsHashButLevelsAreNot() throws Exception {
        Game g = new Game();
        g.login();
        // Only requests after this index count, which skips the login's and earlier tests'
        // requests.
        int before = StandInServer.seen().size();
        g.call("onNewRole", "{\"zoneId\":\"12\"," + ROLE + "}");
        Ui.idleUntil(5000, () -> reports(before).size() == 1);
        g.call("onEnterGame", "{\"zoneId\":\"s1\"," + ROLE + "}");
        Ui.idleUntil(5000, () -> reports(before).size() == 2);
        g.call("onLevelChanged", "{\"curr_level\":6}");
        // Gives a level report time to arrive; none must, so the count stays at two.
        Ui.idleFor(500);
        List<StandInServer.Request> reports = reports(before);
        assertEquals(2, reports.size());
        // A numeric zoneId such as 12 is sent as it is, while the non-numeric s1 is sent as its
        // hashCode.
        assertEquals("h5-push create_role 12", reports.get(0).get("c") + " " + reports.get(0).get("a") + " " + reports.get(0).get("sid"));
        assertEquals("h5-entergame " + "s1".hashCode(), reports.get(1).get("c") + " " + reports.get(1).get("sid"));
    }

    @Test
    public void backAsksBeforeLeavingTheGame() throws Exception {
        Game g = new Game();
        Ui.back(g.game);
        g.until(() -> Ui.dialog() != null);
        assertTrue(Ui.texts(Ui.root(g.game)).contains("确定要退出游戏吗？"));
        while (Ui.dialog() != null) { // each Back's exit call asks once
            g.tap("返回");
        }
        assertFalse(g.game.isFinishing());
    }

    @Test
    public void floatViewShowsOnResumeOnceLoggedInAndHidesOnPause() throws Exception {
        Game g = new Game();
        // The float view's text is absent before login, then follows pause and resume after it.
        assertFalse(Ui.texts(g.game.getWindow().getDecorView()).contains("我的"));
        g.login();
        assertTrue(Ui.texts(g.game.getWindow().getDecorView()).contains("我的"));
        g.stack.peek().pause();
        assertFalse(Ui.texts(g.game.getWindow().getDecorView()).contains("我的"));
        g.stack.peek().resume();
        assertTrue(Ui.texts(g.game.getWindow().getDecorView()).contains("我的"));
    }

    /**
     * With 40 requests seen before, only entries from index 40 on are kept, then filtered by host.
     */
    private static List<StandInServer.Request> reports(int since) {
        List<StandInServer.Request> all = StandInServer.seen();
        return all.subList(since, all.size()).stream().filter(r -> r.host.equals("report.sdk.example")).toList();
    }
}
