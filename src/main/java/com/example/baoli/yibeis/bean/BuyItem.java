/*
 * Holds the product id, quantity and chosen spec values of one order line, with setters for
 * building it and getters only for the id and the specs.
 */
package com.example.baoli.yibeis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One line of an order as submitted in buyList.
 */
public class BuyItem implements Serializable {
    private int goodsId;
    private int num;
    /**
     * One string per chosen spec value; null until setSpecValue is called.
     */
    private List<String> specValue;

    public int getGoodsId() {
        return goodsId;
    }

    public List<String> getSpecValue() {
        return specValue;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSpecValue(List<String> specValue) {
        this.specValue = specValue;
    }
}
