/*
 * Plain cart entry holding a goods id, chosen spec values, a quantity and a creation Timestamp,
 * with no logic beyond setters and getters.
 */
package com.example.baoli.yibeis.bean;

import java.sql.Timestamp;

public class CartItem {

    private int goodsId;//        "goodsId": 1,
    /**
     * Starts as ten null slots; getSpecValue returns this same array, so a caller's edits change
     * the item.
     */
    private String[] specValue  = new String[10];//"specValue": [ "红色", "XL" ],
    private int num;//               "num": 15,
    private Timestamp crDateTime;

    public int getGoodsId() {
        return goodsId;
    }


    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }



    public String[] getSpecValue() {
        return specValue;
    }


    public void setSpecValue(String[] specValue) {
        this.specValue = specValue;
    }


    public int getNum() {
        return num;
    }


    public void setNum(int num) {
        this.num = num;
    }


    public Timestamp getCrDateTime() {
        return crDateTime;
    }
    public void setCrDateTime(Timestamp crDateTime) {
        this.crDateTime = crDateTime;
    }



}
