package com.eltator.mobile.eventbus;

/**
 * Posted by the login views: 1 logged in (the login screen closes), 2 no SMS can be sent.
 */
public class LoginEvent {

    private final int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
