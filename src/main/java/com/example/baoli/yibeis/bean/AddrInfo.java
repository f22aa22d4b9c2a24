package com.example.baoli.yibeis.bean;

/**
 * Address of an order; the address sent is User.ContentEntity.AddrListEntity.
 */
public class AddrInfo {
}
