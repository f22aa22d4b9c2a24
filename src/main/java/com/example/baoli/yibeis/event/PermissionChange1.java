/*
 * Field-less event, separate from PermissionChange so subscribers can tell them apart.
 */
package com.example.baoli.yibeis.event;

public class PermissionChange1 {
    public PermissionChange1(){

    }
}
