package com.eltator.gamesdk.net.model;

/**
 * The server's answer to an account call.
 */
public class FastRegResult {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
