package com.a.b.c.a;

/**
 * The pay-order server's answer: the signed pay data for the H5 pay page.
 */
public class PayData {

    private String paydata;

    public String getPaydata() {
        return paydata;
    }
}
