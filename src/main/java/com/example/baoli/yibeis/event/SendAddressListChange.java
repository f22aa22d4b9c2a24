/*
 * Event type with no fields; only its class carries meaning.
 */
package com.example.baoli.yibeis.event;

/**
 * 收货地址列表改变
 */

public class SendAddressListChange {
    public SendAddressListChange(){

    }
}
