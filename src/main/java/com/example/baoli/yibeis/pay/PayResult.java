/*
 * Keeps the text between the braces of the resultStatus and result parts; either field stays null
 * if the input is null or lacks that part.
 */
package com.example.baoli.yibeis.pay;

/**
 * The answer of an Alipay payment, "resultStatus={..};memo={..};result={..}", split into its parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // For "resultStatus={A}" this gives "A"; a part with no braces gives "" because
            // Math.max keeps the end from falling before the start.
            String value = part.substring(part.indexOf('{') + 1, Math.max(part.lastIndexOf('}'), part.indexOf('{') + 1));
            // Tested first because "resultStatus" also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = value;
            } else if (part.startsWith("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
