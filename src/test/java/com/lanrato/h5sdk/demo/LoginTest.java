package com.lanrato.h5sdk.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;

import host.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.H5Accounts;

/** The account page: register, log in, refusals, the saved accounts and the welcome view's auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void registerHandsTheTokenToTheGameAndTheAccountLogsInAgain() throws Exception {
        Demo app = new Demo();
        String account = app.register("secret1");
        String token = ApplicationPrefUtils.getString(app.top(), "app_pst", "");
        // The game's success callback shows the same token that was saved under app_pst.
        assertEquals("登录成功：\n token:" + token, Demo.toast());
        assertEquals(account, H5Accounts.userOfToken(token)[1]);

        app.tap("btn_logout");
        app.tap("btn_login");
        app.tap("tv_normal_login");
        app.tap("view_normal_login");
        // The login form comes up with the last account already filled in.
        assertEquals(account, app.text("et_login_account"));
        app.tap("登录");
        app.until(() -> app.top() instanceof MainActivity);
        String again = ApplicationPrefUtils.getString(app.top(), "app_pst", "");
        // The new token may differ, but it must belong to the same user.
        assertArrayEquals(H5Accounts.userOfToken(token), H5Accounts.userOfToken(again));
    }

    @Test
    public void registerChecksItsInputAndRefusesATakenName() throws Exception {
        Demo app = new Demo();
        String taken = app.register("secret1");
        app.tap("btn_logout");
        app.tap("btn_login");
        app.tap("tv_normal_login");
        app.tap("view_normal_register");
        app.tap("btn_register");
        // An empty account is refused before anything else.
        assertEquals("请输入账号", Demo.toast());
        app.type("et_register_account", taken);
        Ui.back(app.top());
        app.until(() -> true);
        app.tap("tv_normal_login"); // the same page again, with what was typed
        app.tap("view_normal_register");
        assertEquals(taken, app.text("et_register_account"));
        app.type("et_register_pwd", "12345");
        app.tap("btn_register");
        // The agreement is checked before the password length: a five-character password is
        // refused only after the box is ticked.
        assertEquals("请先阅读并同意用户协议", Demo.toast());
        app.tap("ckb_user_agreement");
        app.tap("btn_register");
        assertEquals("密码不能少于6位数", Demo.toast());
        // The refusals sent nothing: the single request counted so far is the first registration.
        assertEquals(1, app.sent("mysdk.h5vendor.example").size());

        app.type("et_register_pwd", "123456");
        app.tap("btn_register");
        // A valid password gets past the local checks, and the server then refuses the taken name.
        // The page stays open.
        app.until(() -> Demo.logged("登录失败：该账号已被注册"));
        assertEquals("该账号已被注册", Demo.toast());
        assertTrue(app.top() instanceof SDKLoginActivity);
    }

    @Test
    public void wrongPasswordsAreRefusedThenTheImageCodeIsAsked() throws Exception {
        Demo app = new Demo();
        String account = app.register("secret1");
        app.tap("btn_logout");
        int[] failures = {0};
        SQGamesSDK.getInstance().sqSDKLogin(app.top(), new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle data) {
            }

            @Override
            public void onFailure(int code, String msg) {
                // Every wrong password is reported to the caller with code -10004.
                assertEquals(-10004, code);
                failures[0]++;
            }
        });
        app.until(() -> app.top() instanceof SDKLoginActivity);
        app.tap("tv_normal_login");
        app.tap("view_normal_login");
        app.type("et_login_pwd", "secret2");
        for (int i = 1; i <= 3; i++) {
            app.tap("登录");
            int n = i;
            app.until(() -> failures[0] == n);
            assertEquals("密码错误", Demo.toast());
        }
        app.type("et_login_pwd", "secret1");
        app.tap("登录");
        // After three failures, even the right password is held back until an image code is given.
        app.until(() -> "请输入图片验证码".equals(Demo.toast()));
        ImageView image = (ImageView) Ui.find(Ui.root(app.top()), "iv_img_code");
        app.until(() -> image.getDrawable() != null);
        // The image code request is the first one sent to this host, and it carries from=2.
        assertEquals("2", app.sent("account.sdk.example/index.php").get(0).get("from"));
        // The held-back attempt is not counted as another failure.
        assertEquals(3, failures[0]);

        app.type("et_img_code", H5Accounts.imageCode());
        app.tap("登录");
        app.until(() -> app.top() instanceof MainActivity);
        assertEquals(account, ApplicationPrefUtils.getString(app.top(), "login_account", ""));
    }

    @Test
    public void savedAccountsAreOfferedOnTheNextLogin() throws Exception {
        Demo app = new Demo();
        String first = app.register("secret1");
        app.tap("btn_logout");
        app.register("secret2");
        app.tap("btn_logout");
        app.tap("btn_login");
        app.tap("tv_normal_login");
        app.tap("view_normal_login");
        app.tap("tv_go_phone");
        Ui.back(app.top());
        app.until(() -> true);
        app.tap("iv_account_list");
        // The account list opens as a popup window, not in the page itself.
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        ListView rows = list.getContentView().findViewById(Ui.find(list.getContentView(), "lvAccountList").getId());
        assertEquals(2, rows.getCount());
        // Row order is not assumed; the row showing the first account is found by its text.
        int pick = Ui.texts(rows.getAdapter().getView(0, null, rows)).contains(first) ? 0 : 1;
        rows.performItemClick(null, pick, pick);
        assertFalse(list.isShowing());
        assertEquals(first, app.text("et_login_account"));
        // Choosing a saved account fills in its stored password too.
        assertEquals("secret1", app.text("et_login_pwd"));
    }

    @Test
    public void aSavedTokenLogsInFromTheWelcomeViewAndAStaleOneFallsBack() throws Exception {
        Demo app = new Demo();
        String account = app.register("secret1");
        String token = ApplicationPrefUtils.getString(app.top(), "app_pst", "");
        for (String saved : new String[]{token, "stale"}) {
            ApplicationPrefUtils.setString(app.top(), "app_pst", saved);
            // Ui.tap is used without until, so the started intent stays unconsumed and the login
            // activity can be built by hand.
            Ui.tap(app.top(), "btn_login");
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only create and start run here, so the welcome text can be checked before resume
            // starts the automatic login.
            ActivityController<SDKLoginActivity> login = Robolectric.buildActivity(SDKLoginActivity.class, intent).create().start();
            assertTrue(Ui.texts(Ui.root(login.get())).contains(account + "，欢迎回来"));
            login.resume().visible();
            if (saved.equals(token)) {
                Ui.idleUntil(8000, () -> login.get().isFinishing());
                assertEquals("登录成功：\n token:" + token, Demo.toast());
            } else {
                // A stale token falls back to the login method choice with an expired-login toast,
                // and the page stays open.
                Ui.idleUntil(8000, () -> Ui.texts(Ui.root(login.get())).contains("请选择登录方式"));
                assertEquals("登录已失效，请重新登录", Demo.toast());
                assertFalse(login.get().isFinishing());
            }
        }
    }
}
