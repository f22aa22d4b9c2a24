/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.baoli.yibeis.utils.utils;

public class CashPay {
}
