/*
 * Wraps one Order.ContentEntity with the same status and msg pair that Order carries. Unlike
 * Order, this wrapper does not implement Serializable.
 */
package com.example.baoli.yibeis.bean;

public class OrderBean {

    private Order.ContentEntity content;
    private int status;
    private String msg;

    public void setContent(Order.ContentEntity content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Order.ContentEntity getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

}
