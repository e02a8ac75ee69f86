package com.lanrato.h5sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.CodeManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;

import host.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.H5Accounts;
import standin.StandInServer;

/** The phone page: the number checks, the SMS code with its countdown, phone register and login. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void aNumberOfTheWrongLengthGetsNoCodeAndNoAccount() throws Exception {
        Demo app = openPhonePage();
        app.tap("count_down_view");
        assertEquals("请输入手机号码", Demo.toast());
        // Ten digits are shown grouped as 3, 4 and the rest.
        app.type("et_register_phone", "1380013800");
        assertEquals("138 0013 800", app.text("et_register_phone"));
        app.tap("count_down_view");
        assertEquals("请输入11位手机号码", Demo.toast());
        // Twelve digits are refused the same way as ten, even with every other field filled in.
        app.type("et_register_phone", "138001380001");
        app.type("et_register_verify_code", "123456");
        app.type("et_register_pwd", "secret1");
        app.tap("ckb_user_agreement");
        app.tap("btn_register");
        assertEquals("请输入11位手机号码", Demo.toast());
        // The length check happens before any request, so neither host sees one.
        assertTrue(app.sent("account.sdk.example").isEmpty());
        assertTrue(app.sent("mysdk.h5vendor.example").isEmpty());
    }

    @Test
    public void theSmsCodeRegistersThePhoneWhichThenLogsIn() throws Exception {
        Demo app = openPhonePage();
        // For a non-negative nanoTime the remainder is 0..99999999, and %08d pads it to eight
        // digits, so the number always has eleven.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
        app.type("et_register_phone", phone);
        app.tap("count_down_view");
        app.until(() -> "验证码已发送".equals(Demo.toast()));
        TextView countDown = (TextView) Ui.find(Ui.root(app.top()), "count_down_view");
        assertFalse(countDown.isEnabled());
        // While the countdown runs, the button is disabled and shows the seconds left, starting at
        // 60.
        assertEquals("60s", countDown.getText().toString());
        app.tap("count_down_view");
        // A tap during the countdown sends nothing: still only one code request.
        assertEquals(1, app.sent("account.sdk.example").size());
        assertEquals(phone, app.sent("account.sdk.example").get(0).get("phone"));

        String code = H5Accounts.smsTo(phone);
        // Picks a code that is certain to differ from the one really sent.
        app.type("et_register_verify_code", code.equals("000000") ? "111111" : "000000");
        app.type("et_register_pwd", "secret1");
        app.tap("ckb_user_agreement");
        app.tap("btn_register");
        app.until(() -> "短信验证码错误".equals(Demo.toast()));
        app.type("et_register_verify_code", code);
        app.tap("btn_register");
        app.until(() -> app.top() instanceof MainActivity);
        assertEquals(phone, ApplicationPrefUtils.getString(app.top(), "login_account", ""));

        app.tap("btn_logout");
        app.tap("btn_login");
        app.tap("tv_phone_login");
        app.tap("view_phone_login");
        // Phone login comes up with the registered phone already filled in.
        assertEquals(phone, app.text("et_login_phone"));
        app.tap("登录");
        app.until(() -> app.top() instanceof MainActivity);
        // The token from phone login belongs to the account named after the phone.
        assertEquals(phone, H5Accounts.userOfToken(ApplicationPrefUtils.getString(app.top(), "app_pst", ""))[1]);
    }

    @Test
    public void anSmsCodeCheckSendsThePhoneAndCodeAndAFailedRequestReachesTheCaller() throws Exception {
        Demo app = new Demo();
        boolean[] failed = {false};
        // Calls the code check directly, without the page.
        CodeManager.getInstance().checkSMSCode(app.top(), "13900000000", "123456", new SDKCallback() {
            @Override
            public void onFinished(String info) {
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        app.until(() -> failed[0]); // the stand-in serves no such check: its answer is an HTTP error
        StandInServer.Request check = app.sent("account.sdk.example/register.php").get(0);
        // The check posts the phone and the code as phone and phone_code.
        assertEquals("13900000000 123456", check.get("phone") + " " + check.get("phone_code"));
    }

    /**
     * Opens the phone registration view from a fresh demo through login and then the phone option.
     */
    private static Demo openPhonePage() throws Exception {
        Demo app = new Demo();
        app.tap("btn_login");
        app.tap("tv_phone_login");
        app.tap("view_phone_register");
        return app;
    }
}
