package com.example.baoli.yibeis.bean;

/**
 * Reply of resetting the password by mobile: 0 done, 10 wrong code.
 */
public class RegiestResult extends Result {
}
