/*
 * Supplies empty handlers for the host activity's lifecycle, result and permission events. TWSDK
 * holds one instance from the start, TwAPI forwards each activity event to whichever instance
 * TWSDK holds at that moment, and a channel can swap in a subclass through setActivityCallback to
 * react to the events it needs.
 */
package com.eltator.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The host activity's events that TWSDK forwards; each does nothing unless a channel overrides it.
 */
public class TWActivityCallbackAdapter {

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
