package com.eltator.mobile.eventbus;

/**
 * Posted when a payment ends: 10 paid, 11 failed, 33 not paid.
 */
public class PayResultEvent {

    private final int payCode;

    public PayResultEvent(int payCode) {
        this.payCode = payCode;
    }

    public int getPayCode() {
        return payCode;
    }
}
