package com.eltator.gamesdk.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.SdkRule;
import com.eltator.gamesdk.activity.TwControlCenterActivity;
import com.eltator.gamesdk.net.http.TwHttpUtils;

import host.Ui;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.TwOwnServer;

/** Forget password and reset password, in TwControlCenterActivity opened on view 604. */
@RunWith(RobolectricTestRunner.class)
public class TwInnerForgetPwdViewTest {

    /**
     * Takes alternating key, value arguments, so call("do", "login", "uname", u) sends do=login
     * and uname=u; an odd count fails on kv[i + 1]. It returns the JSON field state of the reply,
     * which the reset test expects to be 1 for a successful login.
     */
    private static int call(String... kv) throws Exception {
        Map<String, String> p = new java.util.HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return new JSONObject(TWHttpUtils.httpGet(TwHttpUtils.BASE_URL, p)).getInt("state");
    }

    private static String code(String phone) {
        return TwOwnServer.smsTo(phone).replaceAll("\\D", "");
    }

    /** An account logged in once by phone: named after the phone, which is bound to it. */
    private static String phoneAccount() throws Exception {
        // When nanoTime is not negative, the remainder lies in 0..89999998, so the sum is
        // 10000000..99999998: always eight digits, which makes an eleven-digit number starting
        // with 138.
        String phone = "138" + (10000000 + System.nanoTime() % 89999999);
        call("do", "phone_code", "mobile", phone);
        call("do", "phone_login", "mobile", phone, "code", code(phone));
        return phone;
    }

    private static TwControlCenterActivity open() {
        // The extra intent_view selects which view the control center shows; setup() takes the
        // activity through create, start, resume and visible.
        return Robolectric.buildActivity(TwControlCenterActivity.class, new Intent().putExtra("intent_view", 604))
                .setup().get();
    }

    private static void tapAndSee(TwControlCenterActivity a, String button, String toast) throws Exception {
        // Clearing toasts first stops an earlier toast with the same text from satisfying the
        // wait. equals on a null latest toast is simply false.
        ShadowToast.reset();
        Ui.tap(a, button);
        Ui.idleUntil(5000, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void toReset(TwControlCenterActivity a, String phone) throws Exception {
        // Account and phone get the same value because phoneAccount names the account after its
        // phone.
        Ui.type(a, "eltator_forgetpwd_account_edit", phone);
        Ui.type(a, "eltator_forgetpwd_phone_edit", phone);
        tapAndSee(a, "eltator_forgetpwd_phone_btn", "获取验证码成功");
        Ui.type(a, "eltator_forgetpwd_code_edit", code(phone));
        // A correct code leads to the reset view, which
        // resetRefusesEmptyAndMismatchThenLeavesBothViews starts from.
        tapAndSee(a, "eltator_forgetpwd_code_btn", "验证成功");
    }

    @Test
    public void codeGoesToTheBoundPhoneOnlyAndTheRightOneOpensReset() throws Exception {
        SdkRule.start();
        String phone = phoneAccount();
        TwControlCenterActivity a = open();
        // Checks run in this order: the account first, then the phone, and the code button
        // separately.
        tapAndSee(a, "eltator_forgetpwd_phone_btn", "请输入用户名");
        Ui.type(a, "eltator_forgetpwd_account_edit", phone);
        tapAndSee(a, "eltator_forgetpwd_phone_btn", "请输入手机号");
        tapAndSee(a, "eltator_forgetpwd_code_btn", "验证码不能为空");
        Ui.type(a, "eltator_forgetpwd_phone_edit", "13000000000");
        tapAndSee(a, "eltator_forgetpwd_phone_btn", "输入的手机号码与绑定的手机号码不一致");
        Ui.type(a, "eltator_forgetpwd_phone_edit", phone);
        tapAndSee(a, "eltator_forgetpwd_phone_btn", "获取验证码成功");
        // Picks a six-digit code that is certain to differ from the one really sent.
        Ui.type(a, "eltator_forgetpwd_code_edit", "000000".equals(code(phone)) ? "111111" : "000000");
        tapAndSee(a, "eltator_forgetpwd_code_btn", "验证码输入错误");
        Ui.type(a, "eltator_forgetpwd_code_edit", code(phone));
        tapAndSee(a, "eltator_forgetpwd_code_btn", "验证成功");
        // Only a correct code makes the reset view's first password field show.
        assertTrue(Ui.find(Ui.root(a), "eltator_set_password_old").isShown());
    }

    @Test
    public void resetRefusesEmptyAndMismatchThenLeavesBothViews() throws Exception {
        SdkRule.start();
        String phone = phoneAccount();
        TwControlCenterActivity a = open();
        toReset(a, phone);
        // With both password fields empty, the first refusal is about the new password.
        tapAndSee(a, "eltator_set_password_confirm", "新密码不能为空");
        Ui.type(a, "eltator_set_password_old", "newpass");
        // The two entries differ by one character, which must be refused as a mismatch.
        Ui.type(a, "eltator_set_password_new", "newpas");
        tapAndSee(a, "eltator_set_password_confirm", "密码不一致");
        Ui.type(a, "eltator_set_password_new", "newpass");
        tapAndSee(a, "eltator_set_password_confirm", "密码重置成功");
        // Success leaves no dialog open and finishes the activity, so both views are gone.
        assertNull(Ui.dialog());
        assertTrue(a.isFinishing());
        // The new password now works on the server: a state of 1 means login accepted.
        assertEquals(1, call("do", "login", "uname", phone, "pwd", "newpass"));
    }
}
