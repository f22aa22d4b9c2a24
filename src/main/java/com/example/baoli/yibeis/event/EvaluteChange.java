/*
 * Field-less event; subscribers can only react to its type.
 */
package com.example.baoli.yibeis.event;

/**
 * 评论成功
 */

public class EvaluteChange {
    public EvaluteChange(){

    }
}
