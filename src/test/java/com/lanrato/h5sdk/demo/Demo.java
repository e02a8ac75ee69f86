package com.lanrato.h5sdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.model.UserInformation;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Ui;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The demo app as a user runs it: its activities as Android stacks them, and what it sent since it started. */
final class Demo {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final int seenBefore;

    Demo() throws Exception {
        StandInServer.start();
        UserInformation.getInstance().setLogin(false);
        UserInformation.getInstance().setmUser(null);
        FloatViewManager.getInstance().destroyFloatView();
        SQGamesSDK.lastClickTime = 0;
        seenBefore = StandInServer.seen().size();
        stack.push(Robolectric.buildActivity(MainActivity.class).setup());
    }

    Activity top() {
        return stack.peek().get();
    }

    ActivityController<? extends Activity> topController() {
        return stack.peek();
    }

    void tap(String name) throws Exception {
        Ui.tap(top(), name);
        until(() -> true);
    }

    void type(String id, String text) {
        Ui.type(top(), id, text);
    }

    /** Runs the app until check holds, opening the activities it starts and closing the ones it finishes. */
    void until(BooleanSupplier check) throws Exception {
        Ui.idleUntil(8000, () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                stack.peek().pause();
                try {
                    stack.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            while (stack.size() > 1 && top().isFinishing()) {
                stack.pop().pause().stop().destroy();
                stack.peek().resume();
            }
            return check.getAsBoolean();
        });
    }

    /** The requests to hostAndPath since the app started, oldest first. */
    List<StandInServer.Request> sent(String hostAndPath) {
        List<StandInServer.Request> all = StandInServer.seen();
        return all.subList(seenBefore, all.size()).stream().filter(r -> (r.host + r.path).startsWith(hostAndPath)).toList();
    }

    String text(String id) {
        return ((TextView) Ui.find(Ui.root(top()), id)).getText().toString();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Whether the demo logged msg (its callbacks log what they hear). */
    static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.equals(msg));
    }

    /** Registers a new account on the account page, as a user does, and waits until the demo hears the login. */
    String register(String pwd) throws Exception {
        String account = "u" + System.nanoTime() % 100000000;
        tap("btn_login");
        tap("tv_normal_login");
        tap("view_normal_register");
        type("et_register_account", account);
        type("et_register_pwd", pwd);
        tap("ckb_user_agreement");
        tap("btn_register");
        until(() -> top() instanceof MainActivity && UserInformation.getInstance().isLogin());
        return account;
    }
}
