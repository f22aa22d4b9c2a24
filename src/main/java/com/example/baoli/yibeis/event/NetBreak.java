/*
 * Field-less event; subscribers can only react to its type.
 */
package com.example.baoli.yibeis.event;

/**
 * 网络断开连接
 */

public class NetBreak {
    public NetBreak(){

    }
}
