package com.alipay.sdk.app;

/** Tests only: makes the Alipay stand-in pay (or not). */
public class Billing {

    public static void pays(boolean pays) {
        PayTask.paid = pays;
    }
}
