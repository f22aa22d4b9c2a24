/*
 * Field-less event; subscribers can only react to its type.
 */
package com.example.baoli.yibeis.event;

/**
 * 订单
 */

public class OrderChange {
    public OrderChange(){

    }
}
