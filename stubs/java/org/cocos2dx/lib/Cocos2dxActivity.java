// Stand-in for the cocos2d-x engine's activity: an Activity whose runOnGLThread runs each runnable, in order, on one
// GL thread of its own (the engine's render thread, where the game's native side lives).
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {

    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GLThread");
        t.setDaemon(true);
        return t;
    });

    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
