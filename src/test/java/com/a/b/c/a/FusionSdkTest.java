/*
 * Robolectric tests that drive the game-facing TwAPI and check what reaches the game callback, the
 * H5 login and pay screens, and the requests StandInServer records. Before each test the server is
 * started, a plain Activity plays the game, and TwAPI is initialised with a callback. That
 * callback appends one short line per event to heard, such as "init 1" or "pay 10", and keeps the
 * last user it was given.
 */
package com.a.b.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.verify.TWVerify;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.lanrato.h5gamessdk.activity.JsApi;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Ui;
import standin.StandInServer;

/** The fusion SDK called as the game calls it, through its channel adapter to the H5 games SDK. */
@RunWith(RobolectricTestRunner.class)
public class FusionSdkTest {

    private Activity game;
    /**
     * Events in arrival order as short strings, so tests can compare exact sequences and result
     * codes.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Set by onLoginResult; the login helper's wait condition checks this field.
     */
    private TwUser loggedIn;

    private final TwSDKCallBack callBack = new TwSDKCallBack() {
        public void onInitResult(int code) { heard.add("init " + code); }
        public void onLoginResult(TwUser user) { loggedIn = user; heard.add("login " + user.isSuc()); }
        public void onLogoutResult(int code) { heard.add("logout " + code); }
        public void onPayResult(int code) { heard.add("pay " + code); }
        public void onExitResult(boolean exit) { heard.add("exit " + exit); }
    };

    @Before
    public void initSdk() throws Exception {
        StandInServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        TwAPI.getInstance().initSDK(game, null, callBack);
    }

    /** Registers a new account on the H5 login screen the fusion login opens; the game hears the verified user. */
    private void login(String account) throws Exception {
        TwAPI.getInstance().login(game);
        // The login call is expected to start SDKLoginActivity. Robolectric does not launch it, so
        // the intent is taken from the application's started-activity queue and used to build that
        // screen.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SDKLoginActivity.class.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SDKLoginActivity.class, open).setup().get();
        Ui.tap(screen, "tv_normal_login");
        Ui.idleFor(100);
        Ui.type(screen, "et_register_account", account);
        Ui.type(screen, "et_register_pwd", "secret123");
        ((android.widget.CheckBox) Ui.find(Ui.root(screen), "ckb_user_agreement")).setChecked(true);
        Ui.tap(screen, "btn_register");
        // The condition is the game callback having fired, so the check spans the whole path from
        // the H5 screen back through the adapter to TwSDKCallBack.
        Ui.idleUntil(10000, () -> loggedIn != null);
    }

    @Test
    public void initReachesTheGameWithTheShippedSettings() {
        // The app and channel ids are expected to come from the app's shipped configuration once
        // init reports code 1.
        assertTrue(heard.contains("init 1"));
        assertEquals("1001", TwBaseInfo.gAppId);
        assertEquals("20", TwBaseInfo.gChannelId);
    }

    @Test
    public void loginThroughTheH5ScreenGivesTheVerifiedUser() throws Exception {
        // nanoTime modulo 100000 gives a fresh suffix each run, for example "fusion4821", so the
        // registration does not collide with an earlier account.
        login("fusion" + System.nanoTime() % 100000);
        assertTrue(loggedIn.isSuc());
        assertNotNull(loggedIn.getToken());
        // The user handed to the game must be the same one TWSDK keeps as current.
        assertEquals(loggedIn.getSdkUserID(), TWSDK.getInstance().getUser().getSdkUserID());
        // the verify server checks the sign of appID, channelID, extension and the app key, then the H5 token
        StandInServer.Request verify = StandInServer.last("api.sdk.game.example/user/getToken/");
        assertTrue(verify.tls);
        String extension = verify.get("extension");
        // The extension sent for verification must pass again with the right key. It must fail
        // once gAppKey is swapped, and a token never issued must fail as well.
        assertTrue(TWVerify.auth(game, extension).isSuc());
        String key = TwBaseInfo.gAppKey;
        TwBaseInfo.gAppKey = "not-the-key";
        try {
            assertFalse(TWVerify.auth(game, extension).isSuc());
        } finally {
            // Restored in finally so a failed assertion does not leave later tests with the wrong
            // key.
            TwBaseInfo.gAppKey = key;
        }
        assertFalse(TWVerify.auth(game, "{\"access_token\":\"never-issued\"}").isSuc());
    }

    @Test
    public void loginBeforeTheChannelIsInitedInitsThenLogsIn() throws Exception {
        // Clearing Tsdk's static mInstance by reflection returns it to its uninitialised state
        // before login is called.
        java.lang.reflect.Field instance = Tsdk.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // heard is cleared so that only this login's events remain. The expected list is exactly
        // one init, with no login result yet, and the login screen opened.
        heard.clear();
        TwAPI.getInstance().login(game);
        assertEquals(List.of("init 1"), heard);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SDKLoginActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void logoutPayReportsAndExitReachTheGame() throws Exception {
        login("payer" + System.nanoTime() % 100000);
        // The number of requests seen before the role submissions, so only the ones sent
        // afterwards are inspected.
        int reports = StandInServer.seen().size();
        // Data types 1 through 4 are submitted with the same role, yet exactly three report
        // requests are expected, so one of the four types is not expected to send one.
        for (int type = 1; type <= 4; type++) {
            TWUserExtraData role = new TWUserExtraData();
            role.setDataType(type);
            role.setServerID("7");
            role.setRoleID("42");
            role.setRoleLevel("3");
            TwAPI.getInstance().submitExtendData(game, role);
        }
        List<String> reported = new ArrayList<>();
        Ui.idleUntil(5000, () -> {
            reported.clear();
            for (StandInServer.Request r : StandInServer.seen().subList(reports, StandInServer.seen().size())) {
                if (r.host.equals("report.sdk.example")) {
                    // Each entry is the c and a parameters joined by a slash; an empty a gives a
                    // trailing slash, as in "h5-entergame/".
                    reported.add(r.get("c") + "/" + r.get("a"));
                }
            }
            return reported.size() == 3;
        });
        Ui.idleFor(300);
        // Sorted because the three reports may arrive in any order.
        java.util.Collections.sort(reported);
        assertEquals(List.of("h5-entergame/", "h5-push/create_role", "h5-push/enter_game_server"), reported);

        TWPayParams order = new TWPayParams();
        order.setPrice(6);
        order.setServerId("7");
        order.setRoleId("42");
        order.setProductName("gems");
        TwAPI.getInstance().pay(game, order);
        // Pay is expected to post the order and then open WebViewActivity.
        Ui.idleUntil(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        StandInServer.Request posted = StandInServer.last("pay.gamevendor.example/");
        // The order number is expected to start with the app id 1001, the user id and an
        // underscore, and uid must be the SDK user id.
        assertTrue(posted.get("order_no").startsWith("1001_" + loggedIn.getUserID() + "_"));
        assertEquals(loggedIn.getSdkUserID(), posted.get("uid"));
        // The page URL carries payData as URL-encoded Base64 of JSON; decoding both layers must
        // give the order_no that was posted.
        String payData = page.getStringExtra("url").split("payData=")[1];
        org.json.JSONObject signed = new org.json.JSONObject(new String(java.util.Base64.getDecoder().decode(
                java.net.URLDecoder.decode(payData, "UTF-8")), "UTF-8"));
        assertEquals(posted.get("order_no"), signed.getString("order_no"));
        // Callback 5 is fired by hand with success and then failure, which the game should hear as
        // pay 10 and pay 11.
        CallbackManager.getInstance().getCallback(5).onSuccess(10000, new android.os.Bundle());
        CallbackManager.getInstance().getCallback(5).onFailure(-1, "closed");

        TwAPI.getInstance().logout(game);
        // Logout through TwAPI and the H5 page's account switch are each expected to reach the
        // game as logout 8.
        new JsApi(game).sdkChangeAccount(null);
        TwAPI.getInstance().exit(game);
        // Only the last five events are compared, since earlier ones come from init and login.
        assertEquals(List.of("pay 10", "pay 11", "logout 8", "logout 8", "exit true"), heard.subList(heard.size() - 5, heard.size()));
    }

    @Test
    public void supportedMethodsComeFromTheCommaList() throws Exception {
        UserAdapter adapter = new UserAdapter(game);
        // With the shipped ELTATOR_CONTROLTYPE metadata, pay is expected to be supported and exit
        // not.
        assertTrue(adapter.isSupportMethod("pay"));
        assertFalse(adapter.isSupportMethod("exit"));
        // The metadata is rewritten between checks and the same adapter follows it: with "login,"
        // both login and an empty name count as supported; with "pay" only pay does.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("ELTATOR_CONTROLTYPE", "login,");
        assertTrue(adapter.isSupportMethod("login"));
        assertTrue(adapter.isSupportMethod(""));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("ELTATOR_CONTROLTYPE", "pay");
        assertTrue(adapter.isSupportMethod("pay"));
        assertFalse(adapter.isSupportMethod("login"));
    }

    @Test
    public void loginWithoutNetworkDoesNothing() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline; login must then start no activity
        // at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        TwAPI.getInstance().login(game);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
