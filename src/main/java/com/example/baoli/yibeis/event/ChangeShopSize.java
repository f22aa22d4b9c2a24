/*
 * Field-less event; subscribers can only react to its type.
 */
package com.example.baoli.yibeis.event;

/**
 * 修改商品
 */

public class ChangeShopSize {
    public ChangeShopSize(){

    }
}
