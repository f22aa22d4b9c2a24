package com.example.baoli.yibeis.bean;

/**
 * Reply of an edit call (profile, password, cart): 0 done, 7 login needed.
 */
public class EditResult extends Result {
}
