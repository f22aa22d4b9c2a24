/*
 * Field-less event; subscribers can only react to its type.
 */
package com.example.baoli.yibeis.event;

/**
 * 购物车的改变
 */

public class UpdateCar {
    public UpdateCar(){

    }
}
