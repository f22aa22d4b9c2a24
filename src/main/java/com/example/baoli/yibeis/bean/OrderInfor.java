package com.example.baoli.yibeis.bean;

/**
 * Reply holding the signed Alipay order string for an order.
 */
public class OrderInfor {
    private int status;
    private String msg;
    private String content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }
}
