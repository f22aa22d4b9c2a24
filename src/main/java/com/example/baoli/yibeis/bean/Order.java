/*
 * Holds an order result as plain mutable data: a top-level int status, a message string and a list
 * of ContentEntity records, each nesting one ShipDetailEntity and a list of OrderItemsEntity
 * lines. Every setter only stores its argument and every getter returns it; nothing validates,
 * copies or computes. Unset references stay null, ints 0, doubles 0.0 and booleans false. All four
 * classes implement Serializable, so an Order graph can pass through Java serialization as long as
 * every object actually held in its fields and lists is serializable too.
 */
package com.example.baoli.yibeis.bean;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {

    /**
     * Null until setContent runs. getContent hands back this same list, so adding or removing
     * entries through the returned list changes this Order.
     */
    private List<ContentEntity> content;
    /**
     * An int here, while each ContentEntity keeps a boolean status of its own; the two are
     * separate values and neither is set from the other.
     */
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
     * One order record. Its list fields (orderDateTime, orderItems, discountList) are stored by
     * reference and returned as is, so callers share them with this object.
     */
    public static class ContentEntity implements Serializable{

        /**
         * Kept as a List of Long rather than one long value. Readers must handle null, when it was
         * never set, and an empty list.
         */
        private List<Long> orderDateTime;
        private String orderIp;
        private ShipDetailEntity shipDetail;
        /**
         * This boolean sits beside the int state field below. Each has its own setter, so setting
         * one leaves the other unchanged.
         */
        private boolean status;
        private int channelId;
        private int paymentType;
        private int state;
        private List<OrderItemsEntity> orderItems;
        /**
         * Amounts differ in type across these classes. shipFee and totalPrice are doubles here,
         * while OrderItemsEntity keeps costPrice as a String and itemPrice as a double, so sums
         * across them need a parsing step first.
         */
        private double shipFee;
        private String orderRemark;
        /**
         * Wildcard element type, so entries need a cast when read. Serialising this order throws
         * NotSerializableException if any element's class is not Serializable.
         */
        private List<?> discountList;
        private String id;
        private String deliveryDetail;
        private boolean itemOperable;
        private int userId;
        private String expressName;

        public String getExpressName() {
            return expressName;
        }

        public void setExpressName(String expressName) {
            this.expressName = expressName;
        }

        /**
         * Reads expressNo, which is declared further down. Java lets members use a field declared
         * later in the class, so the order of these declarations has no effect.
         */
        public String getExpressNo() {
            return expressNo;
        }

        public void setExpressNo(String expressNo) {
            this.expressNo = expressNo;
        }

        private String expressNo;
        /**
         * Stored exactly as given. Nothing here derives it from orderItems or shipFee, so it can
         * disagree with their sum.
         */
        private double totalPrice;

        public void setOrderDateTime(List<Long> orderDateTime) {
            this.orderDateTime = orderDateTime;
        }

        public void setOrderIp(String orderIp) {
            this.orderIp = orderIp;
        }

        public void setShipDetail(ShipDetailEntity shipDetail) {
            this.shipDetail = shipDetail;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setPaymentType(int paymentType) {
            this.paymentType = paymentType;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setOrderItems(List<OrderItemsEntity> orderItems) {
            this.orderItems = orderItems;
        }

        public void setShipFee(double shipFee) {
            this.shipFee = shipFee;
        }

        public void setOrderRemark(String orderRemark) {
            this.orderRemark = orderRemark;
        }

        public void setDiscountList(List<?> discountList) {
            this.discountList = discountList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDeliveryDetail(String deliveryDetail) {
            this.deliveryDetail = deliveryDetail;
        }

        public void setItemOperable(boolean itemOperable) {
            this.itemOperable = itemOperable;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public List<Long> getOrderDateTime() {
            return orderDateTime;
        }

        public String getOrderIp() {
            return orderIp;
        }

        public ShipDetailEntity getShipDetail() {
            return shipDetail;
        }

        public boolean isStatus() {
            return status;
        }

        public int getChannelId() {
            return channelId;
        }

        public int getPaymentType() {
            return paymentType;
        }

        public int getState() {
            return state;
        }

        public List<OrderItemsEntity> getOrderItems() {
            return orderItems;
        }

        public double getShipFee() {
            return shipFee;
        }

        public String getOrderRemark() {
            return orderRemark;
        }

        public List<?> getDiscountList() {
            return discountList;
        }

        public String getId() {
            return id;
        }

        public String getDeliveryDetail() {
            return deliveryDetail;
        }

        public boolean isItemOperable() {
            return itemOperable;
        }

        public int getUserId() {
            return userId;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        /**
         * Delivery address of one order. Filling this from a User saved address means turning its
         * String[] into a List, for example with Arrays.asList, which gives a fixed-size list
         * backed by that array.
         */
        public static class ShipDetailEntity implements Serializable{

            private List<String> addrArray;
            private String addrZip;
            private String addrName;
            private String addrDetail;
            private String addrMobile;

            public void setAddrArray(List<String> addrArray) {
                this.addrArray = addrArray;
            }

            public void setAddrZip(String addrZip) {
                this.addrZip = addrZip;
            }

            public void setAddrName(String addrName) {
                this.addrName = addrName;
            }

            public void setAddrDetail(String addrDetail) {
                this.addrDetail = addrDetail;
            }

            public void setAddrMobile(String addrMobile) {
                this.addrMobile = addrMobile;
            }

            public List<String> getAddrArray() {
                return addrArray;
            }

            public String getAddrZip() {
                return addrZip;
            }

            public String getAddrName() {
                return addrName;
            }

            public String getAddrDetail() {
                return addrDetail;
            }

            public String getAddrMobile() {
                return addrMobile;
            }
        }

        /**
         * One line of an order. orderId is a String, the same type as ContentEntity's id, while
         * this item's own id is an int.
         */
        public static class OrderItemsEntity implements Serializable{

            private int goodsId;
            private boolean orderState;
            /**
             * A String while itemPrice is a double, so arithmetic with it needs parsing first.
             * Double.parseDouble throws NumberFormatException on non-numeric text and
             * NullPointerException on null.
             */
            private String costPrice;
            private String goodsReturn;
            private String specDetail;
            /**
             * Stored without parsing, so its format is whatever the setter received; the getter
             * returns null if it was never set.
             */
            private String crDateTime;
            private double itemPrice;
            private boolean anonymous;
            private int id;
            private String discountRemark;
            /**
             * No bounds check, so zero or negative counts are stored as given.
             */
            private int num;
            private String nickName;
            private int userId;
            private String goodsPicture;
            private String goodsName;
            /**
             * This field is not transient. Serialising an item with a non-null comment therefore
             * only succeeds if that object's class implements Serializable.
             */
            private Comment comment;
            private String orderId;

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public void setOrderState(boolean orderState) {
                this.orderState = orderState;
            }

            public void setCostPrice(String costPrice) {
                this.costPrice = costPrice;
            }

            public void setGoodsReturn(String goodsReturn) {
                this.goodsReturn = goodsReturn;
            }

            public void setSpecDetail(String specDetail) {
                this.specDetail = specDetail;
            }

            public void setCrDateTime(String crDateTime) {
                this.crDateTime = crDateTime;
            }

            public void setItemPrice(double itemPrice) {
                this.itemPrice = itemPrice;
            }

            public void setAnonymous(boolean anonymous) {
                this.anonymous = anonymous;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setDiscountRemark(String discountRemark) {
                this.discountRemark = discountRemark;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setGoodsPicture(String goodsPicture) {
                this.goodsPicture = goodsPicture;
            }

            public void setComment(Comment comment) {
                this.comment = comment;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }


            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public boolean isOrderState() {
                return orderState;
            }

            public String getCostPrice() {
                return costPrice;
            }

            public String getGoodsReturn() {
                return goodsReturn;
            }

            public String getSpecDetail() {
                return specDetail;
            }

            public String getCrDateTime() {
                return crDateTime;
            }

            public double getItemPrice() {
                return itemPrice;
            }

            public boolean isAnonymous() {
                return anonymous;
            }

            public int getId() {
                return id;
            }

            public String getDiscountRemark() {
                return discountRemark;
            }

            public int getNum() {
                return num;
            }

            public String getNickName() {
                return nickName;
            }

            public int getUserId() {
                return userId;
            }

            public String getGoodsPicture() {
                return goodsPicture;
            }

            public Comment getComment() {
                return comment;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getGoodsName() {
                return goodsName;
            }
        }

    }
}
