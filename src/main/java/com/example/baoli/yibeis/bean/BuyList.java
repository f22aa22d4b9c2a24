/*
 * Serializable wrapper around one list of BuyItem entries, null until setData is called.
 */
package com.example.baoli.yibeis.bean;

import java.io.Serializable;
import java.util.List;

public class BuyList implements Serializable{

    private List<BuyItem> data;


    public void setData(List<BuyItem> data) {
        this.data = data;
    }


    public List<BuyItem> getData() {
        return data;
    }
}
