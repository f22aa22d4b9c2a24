/*
 * Field-less event; subscribers can only react to its type.
 */
package com.example.baoli.yibeis.event;

/**
 * 刷新界面
 */

public class RefreshHomPage {
    public RefreshHomPage(){

    }
}
