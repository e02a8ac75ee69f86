/*
 * Tests the pay center view of the control center: input checks before paying, paying through each
 * kind, and cancelling. open sets a static pay type before building the activity, so every test
 * starts from it. Each finished attempt, whether by a pay kind, the title bar or the back key,
 * adds one 33 to the game's payResults list.
 */
package com.eltator.gamesdk.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.eltator.gamesdk.SdkRule;
import com.eltator.gamesdk.activity.TwControlCenterActivity;

import host.Ui;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pay center (view 201) in TwControlCenterActivity, paying through the billing stand-ins (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class TwInnerFragementPayCenterViewTest {

    private static Activity open() throws Exception {
        // The pay type is static, so it must be set before the activity builds its view; it also
        // resets whatever an earlier activity left there.
        TwInnerFragementPayCenterView.setmPayType(TwPayType.maxError);
        Activity a = Robolectric.buildActivity(TwControlCenterActivity.class, new Intent().putExtra("intent_view", 201))
                .setup().get();
        // Gives work posted during setup time to run before the test taps anything.
        Ui.idleFor(50);
        return a;
    }

    @Test
    public void showsKindsAndMoneyAndEachKindEndsUnpaid() throws Exception {
        SdkRule game = SdkRule.start();
        Activity a = open();
        Ui.tap(a, "eltator_sure_button");
        // With no amount entered, the amount is checked first and the pay kind after it.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        Ui.type(a, "eltator_pay_fragment_pay_money", "6");
        Ui.tap(a, "eltator_sure_button");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        Ui.tap(a, "银联");
        // The first tap picks the kind by its label and the second starts paying with it.
        Ui.tap(a, "银联支付");
        Ui.idleUntil(5000, a::isFinishing);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        Activity b = open();
        Ui.type(b, "eltator_pay_fragment_pay_money", "6");
        Ui.tap(b, "支付宝");
        Ui.tap(b, "支付宝支付");
        Ui.idleUntil(5000, b::isFinishing);
        // Both kinds end with the same result code 33, one entry for each page.
        assertEquals(Arrays.asList(33, 33), game.payResults);
    }

    @Test
    public void backReportsCancel() throws Exception {
        SdkRule game = SdkRule.start();
        Activity a = open();
        Ui.tap(a, "eltator_title_bar_button_left");
        assertTrue(a.isFinishing());
        Activity b = open();
        // A volume key is not a back action: the list still holds only the 33 from the title bar
        // button of the first page.
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(Arrays.asList(33), game.payResults);
        // The hardware back key reports cancel a second time and closes the page.
        Ui.back(b);
        assertTrue(b.isFinishing());
        assertEquals(Arrays.asList(33, 33), game.payResults);
    }
}
