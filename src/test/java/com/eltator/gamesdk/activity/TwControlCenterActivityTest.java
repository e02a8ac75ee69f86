/*
 * Robolectric tests for TwControlCenterActivity opened by intent extras, where intent_category
 * picks a group of pages and intent_view a page within it. They check that a blank app id is
 * restored and the screen closes, and that view 604 shows the forgot-password page while back
 * closes it. They also check that an unknown view closes at once, that each pay result maps to a
 * game code and toast, and that resuming uploads the SDK log.
 */
package com.eltator.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltator.gamesdk.SdkRule;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.widget.view.TwInnerForgetPwdView;

import host.Ui;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TwControlCenterActivityTest {

    static TwControlCenterActivity open(int view) {
        Intent i = new Intent().putExtra("intent_category", 6).putExtra("intent_view", view);
        return Robolectric.buildActivity(TwControlCenterActivity.class, i).setup().get();
    }

    @Test
    public void blankAppIdInitialisesAndFinishes() throws Exception {
        SdkRule.start();
        // A whitespace-only app id counts as blank; opening the screen is expected to restore 1001
        // and finish.
        TwBaseInfo.gAppId = " ";
        Activity a = open(604);
        assertTrue(a.isFinishing());
        assertEquals("1001", TwBaseInfo.gAppId);
    }

    @Test
    public void showsTheNamedViewAndBackLeavesIt() throws Exception {
        SdkRule.start();
        TwControlCenterActivity a = open(604);
        assertTrue(a.mHandleChange.getCurrentContentView() instanceof TwInnerForgetPwdView);
        assertTrue(Ui.texts(a.getWindow().getDecorView()).contains("忘记密码"));
        Ui.back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void categoryPicksItsViewWithoutOneAndAnUnknownViewFinishes() throws Exception {
        SdkRule.start();
        Intent pay = new Intent().putExtra("intent_category", 2);
        Activity a = Robolectric.buildActivity(TwControlCenterActivity.class, pay).setup().get();
        // With no intent_view, category 2 is expected to show its own page, recognised by its
        // confirm button.
        Ui.idleFor(50);
        assertTrue(Ui.find(Ui.root(a), "eltator_sure_button").isShown());
        assertTrue(open(999).isFinishing());
    }

    @Test
    public void eachPayResultGivesItsCodeAndToast() throws Exception {
        SdkRule game = SdkRule.start();
        // Each row holds the result extra's key, its value and the expected toast. The rows cover
        // both keys, an unrecognised NOTPAY value and an intent with no extra.
        String[][] cases = {{"resultCode", "success", "支付成功"}, {"pay_result", "cancel", "支付取消"},
                {"resultCode", "NOTPAY", "支付取消"}, {"pay_result", "fail", "支付失败"}, {null, null, "支付取消"}};
        for (String[] c : cases) {
            Activity a = open(604);
            // Request code 10 with RESULT_OK delivers the case to onActivityResult, after which
            // the screen must finish.
            shadowOf(a).callOnActivityResult(10, Activity.RESULT_OK, c[0] == null ? new Intent() : new Intent().putExtra(c[0], c[1]));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
        }
        // success maps to 10, fail to 11, and cancel, NOTPAY and the bare intent all map to 33.
        assertEquals(Arrays.asList(10, 33, 33, 11, 33), game.payResults);
    }

    @Test
    public void resumeUploadsTheSdkLog() throws Exception {
        SdkRule.start();
        Log.i("test", "a line to upload");
        open(604);
        // The upload must carry the logged line in its "I/tag: message" form together with the app
        // id.
        Ui.idleUntil(5000, () -> StandInServer.seen().stream().anyMatch(r -> r.get("do").equals("upload_log")
                && r.get("content").contains("I/test: a line to upload") && r.get("appid").equals("1001")));
    }
}
