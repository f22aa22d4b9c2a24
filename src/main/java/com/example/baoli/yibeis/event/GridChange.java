/*
 * Event type with no fields; only its class carries meaning.
 */
package com.example.baoli.yibeis.event;

public class GridChange {
    public GridChange(){

    }
}
