package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does and sees on a screen under Robolectric, for the tests and the start host. */
public final class Ui {

    private Ui() {
    }

    /** Runs the main looper for ms milliseconds, so that answers from background threads arrive. */
    public static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until check holds, or fails after ms milliseconds. */
    public static void idleUntil(long ms, java.util.function.BooleanSupplier check) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached within " + ms + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** The topmost showing dialog, or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The root the user looks at: a showing dialog, else the activity's window. */
    public static View root(Activity a) {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
    }

    /** The shown view whose id is named name, or whose text is name. */
    public static View find(View root, String name) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v.getId() != View.NO_ID && v.getId() > 0 && name.equals(idName(v))) {
                return v;
            }
        }
        for (View v : all) {
            if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        throw new AssertionError("no view " + name + " on screen: " + texts(root));
    }

    /** Back as Android delivers it: the key down, then up, to the activity. */
    public static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public static void tap(Activity a, String name) {
        find(root(a), name).performClick();
    }

    public static void type(Activity a, String name, String text) {
        ((EditText) find(root(a), name)).setText(text);
    }

    /** The texts of the shown text views, in order. */
    public static List<String> texts(View root) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        List<String> out = new ArrayList<>();
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The screen as a user reads it: texts, the last toast and a showing dialog. */
    public static String screen(Activity a) {
        StringBuilder sb = new StringBuilder("[" + a.getClass().getSimpleName() + "] " + texts(a.getWindow().getDecorView()));
        Dialog d = dialog();
        if (d != null) {
            sb.append("\n  dialog: ").append(texts(d.getWindow().getDecorView()));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("\n  toast: ").append(toast);
        }
        return sb.toString();
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void collect(View v, List<View> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        into.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), into);
            }
        }
    }
}
