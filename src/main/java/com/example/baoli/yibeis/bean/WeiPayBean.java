/*
 * Same status, msg and content envelope as Result, but content is an object whose six string
 * fields carry the WeChat Pay parameters.
 */
package com.example.baoli.yibeis.bean;

/**
 * Reply holding the WeChat Pay parameters of an order.
 */
public class WeiPayBean {
    /**
     * status and msg have no getters here, so callers can read only content.
     */
    private int status;
    private String msg;
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String sign;
        /**
         * Kept as a string exactly as received rather than parsed into a number.
         */
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
