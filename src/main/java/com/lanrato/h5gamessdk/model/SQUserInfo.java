/*
 * Mutable holder for the logged-in user's uid and login account; both are null until set.
 */
package com.lanrato.h5gamessdk.model;

/**
 * 当前登录的用户
 */
public class SQUserInfo {

    private String uid;
    private String login_account;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLogin_account() {
        return login_account;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }
}
