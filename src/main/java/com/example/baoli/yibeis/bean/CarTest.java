/*
 * Every field has only a setter, so Java code can fill a row but cannot read one back; only
 * reflection-based tools can read these values.
 */
package com.example.baoli.yibeis.bean;

/**
 * A sample cart row of the offline test data.
 */
public class CarTest {
    /**
     * Price and id are whole ints, so a fractional price cannot be held here.
     */
    private int price;
    private int commoidityid;
    private String name;
    private String pic_url;
    private int number;
    private String standart;
    /**
     * Defaults to false, so a new row starts unchecked.
     */
    private boolean checked;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setCommoidityid(int commoidityid) {
        this.commoidityid = commoidityid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setStandart(String standart) {
        this.standart = standart;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
