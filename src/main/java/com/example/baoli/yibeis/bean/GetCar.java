/*
 * Envelope for a cart reply whose content is a list of User.ContentEntity.CartListEntity. Because
 * it reuses that nested type, changes to it also change what this class carries; status and msg
 * sit beside the list.
 */
package com.example.baoli.yibeis.bean;

import java.util.List;

public class GetCar {

    private List<User.ContentEntity.CartListEntity> content;
    private int status;
    private String msg;

    public void setContent(List<User.ContentEntity.CartListEntity> content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<User.ContentEntity.CartListEntity> getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

}
