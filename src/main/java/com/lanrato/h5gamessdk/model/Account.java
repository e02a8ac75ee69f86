/*
 * Holds a saved account's name and password string, both set in the constructor and offered only
 * through getters.
 */
package com.lanrato.h5gamessdk.model;

/**
 * 保存过的登录账号
 */
public class Account {

    private String name;
    private String pwd;

    public Account(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }
}
