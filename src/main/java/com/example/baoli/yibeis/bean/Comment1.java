/*
 * Response envelope for a list of reviews: content holds the entries, and status and msg carry the
 * result code and message, in the same content/status/msg layout that GoogsList's sample shows
 * with status 200. The entries use the nested ContentEntity type. It matches Comment field for
 * field but is a distinct class that is not Serializable, so a value must be copied field by field
 * to become a Comment. Nothing here checks status before content is read.
 */
package com.example.baoli.yibeis.bean;

import java.util.List;

public class Comment1 {
    /**
     * Null until setContent is called, so reading getContent before that gives null, not an empty
     * list.
     */
    private List<ContentEntity> content;
    private int status;
    private String msg;

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Static nested, so it can be built without a Comment1 instance; it has no equals override, so
     * two entries with equal fields still compare unequal.
     */
    public static class ContentEntity {
        private String content;//内容
        private String headImg;//用户头像
        private int rate;//评价（好评，中评，差评）
        private String nickName;//昵称
        private long crDateTime;//时间
        private int star;//几颗星
        private int audit;
        private List<String> pictures;//图片列表
        private int itemId;
        private String orderId;
        private boolean anonymous;//是否匿名
        /**
         * Typed List<?>, so callers can read elements only as Object and can add nothing but null.
         */
        private List<?> extras;//评论回复

        public void setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setCrDateTime(long crDateTime) {
            this.crDateTime = crDateTime;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setAudit(int audit) {
            this.audit = audit;
        }

        public void setPictures(List<String> pictures) {
            this.pictures = pictures;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setExtras(List<?> extras) {
            this.extras = extras;
        }

        public boolean isAnonymous() {
            return anonymous;
        }

        public String getContent() {
            return content;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getRate() {
            return rate;
        }

        public String getNickName() {
            return nickName;
        }

        public long getCrDateTime() {
            return crDateTime;
        }

        public int getStar() {
            return star;
        }

        public int getAudit() {
            return audit;
        }

        public List<String> getPictures() {
            return pictures;
        }

        public int getItemId() {
            return itemId;
        }

        public String getOrderId() {
            return orderId;
        }

        public List<?> getExtras() {
            return extras;
        }
    }
}
