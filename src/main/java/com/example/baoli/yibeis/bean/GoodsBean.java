/*
 * Single-item envelope whose content is one GoogsList.ContentEntity, not a list. The entry
 * therefore has the String goodsCat and String variant prices of list entries, not GoodsDetail's
 * typed fields.
 */
package com.example.baoli.yibeis.bean;

/*
* 商品详情类
* */
public class GoodsBean {

    private GoogsList.ContentEntity content;
    private int status;
    private String msg;

    public void setContent(GoogsList.ContentEntity content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public GoogsList.ContentEntity getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

}
