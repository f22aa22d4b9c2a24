/*
 * Field-less event; subscribers can only react to its type.
 */
package com.example.baoli.yibeis.event;

public class ShowViewPager {
    public ShowViewPager(){

    }
}
