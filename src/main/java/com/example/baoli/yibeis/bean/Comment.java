/*
 * Serializable record of one review: text, reviewer name and head image, rating values, time,
 * pictures, item and order ids, an anonymous flag and replies. It only stores and returns values.
 * Comment1.ContentEntity has exactly the same fields but is a separate class that is not
 * Serializable, so the two are not interchangeable.
 */
package com.example.baoli.yibeis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a Comment also writes the pictures and extras lists, so it fails if either
 * list or any extras element is not serializable.
 */
public class Comment implements Serializable{
    private String content;//内容
    private String headImg;//用户头像
    /**
     * A plain int with no range check, kept apart from star.
     */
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
     * Wildcard element type, so replies come back as Object and need a cast.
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
