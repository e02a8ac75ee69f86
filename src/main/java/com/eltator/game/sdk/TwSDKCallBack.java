package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;

/**
 * The game's callback: TWSDK turns each result code into one of these calls.
 */
public interface TwSDKCallBack {

    void onInitResult(int code);

    void onLoginResult(TwUser user);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExitResult(boolean exit);
}
