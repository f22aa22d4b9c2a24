/*
 * Empty event the about fragment posts when its back button is pressed.
 */
package com.example.baoli.yibeis.event;

/**
 * 返回上一层
 */

public class GoBackEvent {
    public GoBackEvent(){

    }
}
