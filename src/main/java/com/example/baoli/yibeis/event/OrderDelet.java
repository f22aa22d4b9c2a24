/*
 * Event type with no fields; only its class carries meaning.
 */
package com.example.baoli.yibeis.event;

/**
 * 订单删除
 */

public class OrderDelet {
    public OrderDelet(){

    }
}
