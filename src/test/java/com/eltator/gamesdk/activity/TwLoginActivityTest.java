/*
 * Robolectric tests of TwLoginActivity against StandInServer and the SDK's saved-login store. They
 * cover registering and then logging back in with only a password for the remembered account, and
 * dropping a server answer that arrives after the wait was cancelled. They also cover switching
 * between the phone and SMS tabs, phone login with a texted code, and one-key login by sending an
 * SMS.
 */
package com.eltator.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.telephony.SmsManager;

import com.eltator.gamesdk.SdkRule;
import com.eltator.gamesdk.utils.LoginInfoUtils;

import host.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.TwOwnServer;

@RunWith(RobolectricTestRunner.class)
public class TwLoginActivityTest {

    private static Activity open() {
        return Robolectric.buildActivity(TwLoginActivity.class).setup().get();
    }

    /**
     * Returns false when the lookup throws AssertionError, so a test can also assert that a view
     * is absent.
     */
    private static boolean shows(Activity a, String name) {
        try {
            Ui.find(a.getWindow().getDecorView(), name);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static void loggedIn(Activity a, SdkRule game) throws Exception {
        // A login counts as done only when the screen is finishing and the game has a user, and
        // that user must report success.
        Ui.idleUntil(5000, () -> a.isFinishing() && game.user != null);
        assertTrue(game.user.isSuc());
    }

    @Test
    public void registersThenTheSavedAccountLogsInWithItsPasswordOnly() throws Exception {
        SdkRule game = SdkRule.start();
        Activity a = open();
        assertTrue(shows(a, "eltator_phonenum_input"));
        Ui.tap(a, "快速注册");
        // nanoTime keeps the name unique across runs, so the registration is not refused as a
        // duplicate.
        String name = "bob" + System.nanoTime();
        Ui.type(a, "eltator_account_register_account", name);
        Ui.type(a, "eltator_account_register_password", "secret1");
        Ui.tap(a, "eltator_register_button");
        loggedIn(a, game);

        // Cleared so that the second login is detected afresh.
        game.user = null;
        Activity b = open();
        // The reopened screen is expected to show the remembered account name, so only a password
        // is typed.
        assertTrue(Ui.texts(b.getWindow().getDecorView()).contains(name));
        Ui.type(b, "eltator_account_login_password", "wrong");
        Ui.tap(b, "登录");
        // A wrong password must give the password-error toast and keep the screen open.
        Ui.idleUntil(5000, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
        Ui.type(b, "eltator_account_login_password", "secret1");
        Ui.tap(b, "登录");
        loggedIn(b, game);
    }

    @Test
    public void anAnswerAfterTheUserCancelledWaitingIsDropped() throws Exception {
        SdkRule game = SdkRule.start();
        Activity a = open();
        Ui.tap(a, "快速注册");
        String name = "carl" + System.nanoTime();
        Ui.type(a, "eltator_account_register_account", name);
        Ui.type(a, "eltator_account_register_password", "secret1");
        Ui.tap(a, "eltator_register_button");
        // The waiting dialog is cancelled while the register request is still outstanding; the
        // condition that follows checks that the request still reached the server with this name.
        Ui.dialog().cancel();
        Ui.idleUntil(5000, () -> StandInServer.last("api.sdk.game.example/sdk/api.php").get("uname").equals(name));
        Ui.idleFor(300);
        // The late answer must not finish the screen, reach the game, or become the newest saved
        // login.
        assertFalse(a.isFinishing());
        assertEquals(null, game.user);
        List<String[]> saved = LoginInfoUtils.getLoginInfoFormSDCard();
        assertTrue(saved == null || !saved.get(0)[0].equals(name));
    }

    @Test
    public void phoneTabFlipsViewsAndNoSmsFallsBackToThePhoneView() throws Exception {
        SdkRule.start();
        Activity a = open();
        assertTrue(shows(a, "eltator_phonenum_input"));
        Ui.tap(a, "短信登录");
        assertTrue(shows(a, "手机登录") && !shows(a, "eltator_phonenum_input"));
        Ui.tap(a, "一键登录");
        Ui.idleFor(100);
        // Without the SEND_SMS permission, one-key login is expected to show the SIM and
        // permission hint and return to the phone-number view.
        assertEquals("请确认SIM卡能正常使用并且短信权限已经打开", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(a, "eltator_phonenum_input") && !shows(a, "一键登录"));
    }

    @Test
    public void phoneLogsInWithTheCodeTextedToIt() throws Exception {
        SdkRule game = SdkRule.start();
        Activity a = open();
        // Builds an 11-digit number starting with 139: for non-negative nanoTime, 10000000 plus a
        // remainder below 89999999 stays eight digits.
        String phone = "139" + (10000000 + System.nanoTime() % 89999999);
        Ui.type(a, "eltator_phonenum_input", phone);
        Ui.tap(a, "获取验证码");
        Ui.idleUntil(5000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        Ui.type(a, "eltator_verificationcode_input", "x");
        Ui.tap(a, "登录");
        Ui.idleUntil(5000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read back from the SMS the server sent to this number, keeping only its
        // digits.
        Ui.type(a, "eltator_verificationcode_input", TwOwnServer.smsTo(phone).replaceAll("\\D", ""));
        Ui.tap(a, "登录");
        loggedIn(a, game);
        // The phone number is expected to be saved as the newest login.
        assertEquals(phone, LoginInfoUtils.getLoginInfoFormSDCard().get(0)[0]);
    }

    @Test
    public void oneKeyTextsTheServersKeyAndLogsIn() throws Exception {
        SdkRule game = SdkRule.start();
        // Granting SEND_SMS lets one-key login send its text instead of falling back as in the tab
        // test above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        Activity a = open();
        Ui.tap(a, "短信登录");
        Ui.tap(a, "一键登录");
        loggedIn(a, game);
        // The text must go to the number the server supplies for one-key login.
        assertEquals("10690000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }
}
