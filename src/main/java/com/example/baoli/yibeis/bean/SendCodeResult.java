package com.example.baoli.yibeis.bean;

/**
 * Reply of sending an SMS verification code: 0 sent, 11 asked too often.
 */
public class SendCodeResult extends Result {
}
