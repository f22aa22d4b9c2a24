package com.example.baoli.yibeis.bean;

/**
 * Reply holding the signed Alipay order string for an order.
 */
public class OrderInfor extends Result {
}
