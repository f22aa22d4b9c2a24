/*
 * Push payload with goodsId, catParentId and catId as ints and url as a String, stored and
 * returned only through setters and getters.
 */
package com.example.baoli.yibeis.bean;

/*
* 极光推送对象的类型
*
* */
public class JpushBean2 {

    /**
     * goodsId : 36
     * catParentId : 36
     * catId : 36
     * url : 36
     */

    private int goodsId;
    /**
     * Like goodsId and catId, an int that stays 0 if never set, so an unset value cannot be told
     * apart from a sent 0.
     */
    private int catParentId;
    private int catId;
    private String url;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setCatParentId(int catParentId) {
        this.catParentId = catParentId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getCatParentId() {
        return catParentId;
    }

    public int getCatId() {
        return catId;
    }

    public String getUrl() {
        return url;
    }
}
