package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * Starts an app under Robolectric as Android does (README's start): -Dapp=game|demo, with the server stand-in up.
 * -Dsteps="tap TEXT_OR_ID; type ID TEXT; back; pause; resume; native {json}; open CLASS [intent_view=N ...];
 * wait MS" is what a user does (open starts an activity by Intent, with int extras); after
 * each step it prints what the screen shows, and the log as it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        StandInServer.start();
        ShadowLog.stream = System.out;
        String app = "demo".equals(System.getProperty("app")) ? "com.lanrato.h5sdk.demo.MainActivity" : "org.cocos2dx.cpp.AppActivity";
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), app));
        show("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String[] w = step.split(" ", 3);
            Activity top = stack.peek().get();
            switch (w[0]) {
                case "tap": Ui.tap(top, step.substring(4)); break;
                case "type": Ui.type(top, w[1], w.length > 2 ? w[2] : ""); break;
                case "back": Ui.back(top); break;
                case "pause": stack.peek().pause(); break;
                case "resume": stack.peek().resume(); break;
                case "wait": Ui.idleFor(Long.parseLong(w[1])); break;
                case "open":
                    Intent intent = new Intent().setClassName(top, w[1]);
                    for (String extra : w.length > 2 ? w[2].split(" ") : new String[0]) {
                        intent.putExtra(extra.split("=")[0], Integer.parseInt(extra.split("=")[1]));
                    }
                    top.startActivity(intent);
                    break;
                case "native":
                    Class.forName("com.easyndk.classes.AndroidNDKHelper").getMethod("receiveCppMessage", String.class)
                            .invoke(null, step.substring(7));
                    break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            show(step);
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(c, intent).setup().windowFocusChanged(true));
    }

    /** Follows the activities the app starts and finishes, then prints the top screen. */
    private void show(String step) throws Exception {
        Ui.idleFor(1500);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) { // for another app (e.g. the package installer)
                System.out.println("=== started " + next);
                continue;
            }
            open(next);
            Ui.idleFor(1500);
        }
        while (stack.size() > 1 && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            stack.peek().resume();
            Ui.idleFor(500);
        }
        System.out.println("=== after " + step + "\n" + Ui.screen(stack.peek().get()));
        List<?> sent = (List<?>) Class.forName("com.easyndk.classes.AndroidNDKHelper").getField("SENT").get(null);
        synchronized (sent) {
            sent.forEach(m -> System.out.println("to native: " + m));
            sent.clear();
        }
    }
}
