/*
 * Carries one purchase from the game to the channel. The game fills the product, role and server
 * fields, TWSDK.pay then overwrites the order id, and the channel's user adapter reads what it
 * needs. Getters exist only for price, product name, role id, server id and order id.
 */
package com.eltator.game.sdk;

/**
 * One purchase as the game hands it to the SDK.
 */
public class TWPayParams {

    private int buyNum;
    private int coinNum;
    private String extension;
    /**
     * Kept as an int, so a fractional amount cannot be carried in it.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    /**
     * Set by TWSDK.pay just before the adapter gets the params, so any value the game put here is
     * replaced. The form is appId_userId_millis: app "42", user 7 at millis 123 gives "42_7_123".
     */
    private String orderID;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
