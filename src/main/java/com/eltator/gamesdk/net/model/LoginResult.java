package com.eltator.gamesdk.net.model;

/**
 * The SDK server's answer to the login and register calls: the account logged in and its token; for the one-key
 * login first the key to text and the number to text it to.
 */
public class LoginResult {

    private String msg;
    private String token;
    private String uname;
    private String pwd;
    private String key;
    private String mobile;

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getKey() {
        return key;
    }

    public String getMobile() {
        return mobile;
    }
}
