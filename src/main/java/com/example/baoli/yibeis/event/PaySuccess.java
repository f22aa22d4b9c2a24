/*
 * Field-less event; subscribers can only react to its type.
 */
package com.example.baoli.yibeis.event;

/**
 * 支付成功
 */

public class PaySuccess {
    public PaySuccess(){

    }
}
