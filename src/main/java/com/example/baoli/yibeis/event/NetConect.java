/*
 * Event type with no fields; only its class carries meaning.
 */
package com.example.baoli.yibeis.event;

/**
 * 网络连接
 */

public class NetConect {
    public NetConect(){

    }
}
