/*
 * Holds a login's verified identity. The no-argument constructor marks a failed login, with suc
 * false and empty fields, and the full constructor sets suc true. suc is final, so a user's
 * success state never changes after construction.
 */
package com.eltator.game.sdk.verify;

/**
 * The user the verify server confirmed; one made empty stands for a failed login.
 */
public class TwUser {

    private final boolean suc;
    /**
     * 0 in a failed user, and TWSDK.pay then puts that 0 into the order id.
     */
    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;

    public TwUser() {
        suc = false;
    }

    public TwUser(int userID, String sdkUserID, String username, String sdkUsername, String token, String extension) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getToken() {
        return token;
    }
}
