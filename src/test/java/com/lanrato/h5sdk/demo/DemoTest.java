package com.lanrato.h5sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;

import java.util.List;

import host.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** The demo's own buttons: start, reports, logout, pay, user center, float view and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    @Test
    public void startInitsTheSdkAndReportsTheFirstLaunchOnce() throws Exception {
        Demo app = new Demo();
        // Start sends its launch report on its own, so the test waits for exactly one.
        app.until(() -> app.sent("clickdata.gamesdk.example/controller/pt.php").size() == 1);
        StandInServer.Request first = app.sent("clickdata.gamesdk.example/controller/pt.php").get(0);
        assertTrue(Demo.logged("初始化成功"));
        // The first launch is reported with is_first set to 1 and a non-empty device id.
        assertEquals("1", first.get("is_first"));
        assertFalse(first.get("device_id").isEmpty());

        // A second Demo in the same test keeps the preferences, because Demo resets the login and
        // the float view but not the stored data. The second launch therefore reports is_first 0
        // and the same activation time.
        Demo again = new Demo();
        again.until(() -> again.sent("clickdata.gamesdk.example/controller/pt.php").size() == 1);
        StandInServer.Request next = again.sent("clickdata.gamesdk.example/controller/pt.php").get(0);
        assertEquals("0", next.get("is_first"));
        assertEquals(first.get("activation_time"), next.get("activation_time"));
    }

    @Test
    public void backAsksBeforeLeavingAndStaysOnContinue() throws Exception {
        Demo app = new Demo();
        Ui.back(app.top());
        assertTrue(Ui.texts(Ui.dialog().getWindow().getDecorView()).contains("客官，不多玩一会吗？"));
        // Choosing to keep playing closes the dialog and leaves the main activity running.
        app.tap("继续玩");
        assertNull(Ui.dialog());
        assertFalse(app.top().isFinishing());
    }

    @Test
    public void reportsReachTheServerSigned() throws Exception {
        Demo app = new Demo();
        String account = app.register("secret1");
        String[] buttons = {"btn_report_roleinfo", "btn_report_roleinfo2", "btn_report_roleinfo3"};
        for (int i = 0; i < 3; i++) {
            app.tap(buttons[i]);
            int n = i + 1;
            // Waiting for the nth success before the next tap keeps the three reports in order; n
            // is a copy because the lambda needs an effectively final value.
            app.until(() -> ShadowLog.getLogsForTag("H5GamesSDK").stream()
                    .filter(l -> l.msg.contains("callbackSuccess:{\"code\":1")).count() == n);
        }
        List<StandInServer.Request> reports = app.sent("report.sdk.example/");
        // Each button sends its own controller and action, in the order tapped.
        assertEquals(List.of("h5-push/enter_game_server", "h5-push/create_role", "h5-entergame/"),
                reports.stream().map(r -> r.get("c") + "/" + r.get("a")).toList());
        for (StandInServer.Request r : reports) {
            assertEquals(account, r.get("login_account"));
            // Every report carries the account that just registered and server id 10001.
            assertEquals("10001", r.get("sid"));
        }
    }

    @Test
    public void logoutFailsBeforeLoginAndClearsTheLoginAfter() throws Exception {
        Demo app = new Demo();
        int[] failure = {0};
        SQGamesSDK.getInstance().sqSDKLogout(app.top(), new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle data) {
            }

            @Override
            public void onFailure(int code, String msg) {
                failure[0] = code;
                assertEquals("未登录", msg);
            }
        });
        // The assertion runs right after the call, with no waiting, so the failure is delivered
        // during the call itself.
        assertEquals(-10003, failure[0]);

        app.register("secret1");
        app.tap("btn_logout");
        assertEquals("登出成功，再次点击登录将弹出登录界面", Demo.toast());
        assertFalse(UserInformation.getInstance().isLogin());
        // Logout also clears the saved token, so the next login cannot be automatic.
        assertEquals("", ApplicationPrefUtils.getString(app.top(), "app_pst", ""));
        app.tap("btn_login");
        // With no token, login opens the page that asks for a login method.
        assertTrue(Ui.texts(Ui.root(app.top())).contains("请选择登录方式"));
        Ui.back(app.top());
        app.until(() -> app.top() instanceof MainActivity);
    }

    @Test
    public void payOpensThePayPageOnceWithin800Ms() throws Exception {
        Demo app = new Demo();
        // Ui.tap is used directly so that no idling happens between the taps. Demo reset
        // lastClickTime, so the first tap counts and the second falls within the time window.
        Ui.tap(app.top(), "btn_pay");
        Ui.tap(app.top(), "btn_pay");
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("url").startsWith("https://h5.platform.example/sdk_pay.html?payData=eyJhY3Rvcl9pZCI6"));
        assertEquals("客户端储值", pay.getStringExtra("title"));
        // getNextStartedActivity consumes each intent it returns, so null here proves that only
        // one pay page was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void userCenterNeedsALoginAndTheFloatViewFollowsIt() throws Exception {
        Demo app = new Demo();
        app.tap("btn_usercenter");
        assertEquals("请先登录", Demo.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Before login there is no float view.
        assertNull(floatView(app.top()));

        app.register("secret1");
        View ball = floatView(app.top());
        assertEquals(View.VISIBLE, ball.getVisibility());
        app.topController().pause();
        // The float view follows the activity: hidden on pause and shown again on resume.
        assertEquals(View.GONE, ball.getVisibility());
        app.topController().resume();
        assertEquals(View.VISIBLE, ball.getVisibility());

        ball.performClick();
        // The ball only starts an activity; until then opens it on the stack.
        app.until(() -> true);
        assertOnUserCenter(app);
        app.tap("btn_usercenter");
        assertOnUserCenter(app);
        app.tap("btn_logout");
        // Logging out removes the float view.
        assertNull(floatView(app.top()));
    }

    /**
     * The user center url carries the current token and the title is empty. Tapping close finishes
     * the page so the next tap returns to MainActivity.
     */
    private static void assertOnUserCenter(Demo app) throws Exception {
        Activity page = app.top();
        assertTrue(page instanceof WebViewActivity);
        assertEquals("http://h5.gamesdk.example/sdk_helper_vertical.html?tab=1&appid=1000&app_pst="
                + ApplicationPrefUtils.getString(page, "app_pst", ""), page.getIntent().getStringExtra("url"));
        assertEquals("", page.getIntent().getStringExtra("title"));
        app.tap("tv_close");
    }

    /**
     * Looks through the direct children of the content view for one whose texts include the float
     * view's label; null means no float view.
     */
    private static View floatView(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (Ui.texts(v).contains("我的")) {
                return v;
            }
        }
        return null;
    }
}
