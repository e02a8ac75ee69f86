/*
 * Runs the game's AppActivity under Robolectric with the activities it starts kept on a stack, the
 * top one resumed and focused. The constructor resets shared SDK state, so a Game must be built
 * before messages are counted; call and tap run one pass, until waits up to 8 s, and messages to
 * the native side are read from AndroidNDKHelper.SENT by name.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.easyndk.classes.AndroidNDKHelper;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.model.UserInformation;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import host.Ui;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.StandInServer;

/** The game as a user runs it (its activities stacked as Android does, the top one with focus), and its native side. */
final class Game {

    /**
     * Newest on top; the game stays at the bottom, because until never pops the last entry.
     */
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    final AppActivity game;

    /**
     * Clears what an earlier Game left in statics and singletons, so counts and login checks start
     * from zero even when one test builds two Games.
     */
    Game() throws Exception {
        StandInServer.start();
        AndroidNDKHelper.SENT.clear();
        UserInformation.getInstance().setLogin(false);
        UserInformation.getInstance().setmUser(null);
        FloatViewManager.getInstance().destroyFloatView();
        SQGamesSDK.lastClickTime = 0;
        stack.push(Robolectric.buildActivity(AppActivity.class).setup().windowFocusChanged(true));
        game = (AppActivity) stack.peek().get();
    }

    Activity top() {
        return stack.peek().get();
    }

    /** A call from the native side. */
    void call(String method, String params) throws Exception {
        // params is spliced in raw, so it must already be JSON text such as {}.
        AndroidNDKHelper.receiveCppMessage("{\"calling_method_name\":\"" + method + "\",\"calling_method_params\":" + params + "}");
        // A check that is already true gives one looper pass and one stack sync, not a wait for
        // background answers.
        until(() -> true);
    }

    void tap(String name) throws Exception {
        Ui.tap(top(), name);
        until(() -> true);
    }

    /** Runs the app until check holds, opening the activities it starts and closing the ones it finishes. */
    void until(BooleanSupplier check) throws Exception {
        Ui.idleUntil(8000, () -> {
            Intent next;
            // An intent with no component ends the scan and stays queued, so a test can still take
            // it, as GameUpdateTest takes the install intent.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                    && next.getComponent() != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // The old top loses resume and focus before the new one is set up.
                stack.peek().pause().windowFocusChanged(false);
                try {
                    stack.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().windowFocusChanged(true));
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            // Pops each finished activity, and the one below regains resume and focus.
            while (stack.size() > 1 && top().isFinishing()) {
                stack.pop().pause().stop().destroy();
                stack.peek().resume().windowFocusChanged(true);
            }
            return check.getAsBoolean();
        });
    }

    /** Registers a new account on the H5 login screen the game opens, until the native side hears the login. */
    String login() throws Exception {
        // Fresh on each call so registering does not clash with an earlier account; a nanoTime of
        // 1234567890123 gives g67890123.
        String account = "g" + System.nanoTime() % 100000000;
        // An earlier login's SDKLoginCB stays in SENT, so only a new one ends the wait.
        int before = count("SDKLoginCB");
        call("accountLogin", "{}");
        tap("tv_normal_login");
        tap("view_normal_register");
        Ui.type(top(), "et_register_account", account);
        Ui.type(top(), "et_register_pwd", "secret1");
        tap("ckb_user_agreement");
        tap("btn_register");
        until(() -> count("SDKLoginCB") > before);
        return account;
    }

    /** The last message of that name sent to the native side, waited for. */
    static JSONObject sent(String name) throws Exception {
        Ui.idleUntil(5000, () -> count(name) > 0);
        synchronized (AndroidNDKHelper.SENT) {
            for (int i = AndroidNDKHelper.SENT.size() - 1; ; i--) {
                String m = AndroidNDKHelper.SENT.get(i);
                if (m.startsWith(name + " ")) {
                    // A message is the name, a space, then JSON; only the text after the space is
                    // parsed.
                    return new JSONObject(m.substring(name.length() + 1));
                }
            }
        }
    }

    static int count(String name) {
        synchronized (AndroidNDKHelper.SENT) {
            // The trailing space stops a longer name that starts with this one from matching.
            return (int) AndroidNDKHelper.SENT.stream().filter(m -> m.startsWith(name + " ")).count();
        }
    }

    static File file(String path) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
    }

    static String read(String path) throws Exception {
        return Files.readString(file(path).toPath());
    }

    static void write(String path, String text) throws Exception {
        file(path).getParentFile().mkdirs();
        Files.writeString(file(path).toPath(), text);
    }
}
