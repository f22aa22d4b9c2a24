package com.example.baoli.yibeis.bean;

/**
 * Reply envelope whose content is a string: JSON text, an id, a URL, a token or a count. EditResult,
 * OrderInfor, RegiestResult and SendCodeResult are this envelope under their callers' names.
 */
public class Result {
    /**
     * The shown callers treat 0 as success; other codes mean different things for each call.
     */
    private int status;
    private String msg;
    private String content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * May be null, for example on failure, so check before use.
     */
    public String getContent() {
        return content;
    }
}
