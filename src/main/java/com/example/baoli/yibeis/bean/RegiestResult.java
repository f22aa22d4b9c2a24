package com.example.baoli.yibeis.bean;

/**
 * Reply of resetting the password by mobile: 0 done, 10 wrong code.
 */
public class RegiestResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
