package com.example.baoli.yibeis.bean;

/**
 * Reply of sending an SMS verification code: 0 sent, 11 asked too often.
 */
public class SendCodeResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
