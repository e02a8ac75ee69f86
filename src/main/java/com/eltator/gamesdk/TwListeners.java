package com.eltator.gamesdk;

/**
 * Listeners of the SDK's screens.
 */
public class TwListeners {

    /**
     * Told when a password found again by phone has been reset.
     */
    public interface OnChangePwdUsePhoneListener {
        void onChangePwdUsePhoneListener();
    }
}
