/*
 * Holds a user result: an int status, a message and one ContentEntity profile, which nests lists
 * of saved addresses and cart entries. Every class here is Serializable, so the whole graph can go
 * through Java serialization, provided the objects held in favorite are serializable too. Nothing
 * here validates or derives values. Each setter stores its argument and each getter returns it,
 * with lists and the address array shared by reference.
 */
package com.example.baoli.yibeis.bean;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

    /**
     * A single ContentEntity rather than a list, unlike the content of Order.
     */
    private ContentEntity content;
    private int status;
    private String msg;

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ContentEntity getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public static class ContentEntity implements Serializable {

        /**
         * A long, while crDateTime below is a String. Nothing here converts one into the other.
         */
        private long loginDateTime;
        private boolean sex;
        /**
         * A double, while balance is an int that holds whole numbers only. Amounts read from the
         * two fields therefore differ in precision.
         */
        private double totalCost;
        private boolean status;
        private String uploadImages;
        private int channelId;
        /**
         * AddrListEntity is Serializable too, so a profile with saved addresses can be serialised.
         */
        private List<AddrListEntity> addrList;
        private String qqOpenId;
        private String crDateTime;
        private int score;
        /**
         * Wildcard list, so elements need a cast when read. A non-Serializable element makes
         * serialising the profile throw NotSerializableException.
         */
        private List<?> favorite;
        private String password;
        private String registerIp;
        private int id;
        /**
         * setBalance takes an int, so a fractional amount must be rounded or truncated by the
         * caller first; for example, casting 12.9 to int gives 12.
         */
        private int balance;
        private String wxOpenId;
        private String headImg;
        private String loginIp;
        private String email;
        private String nickName;
        /**
         * ShopCarBean holds entries of this same CartListEntity type and adds a checked flag
         * beside each one.
         */
        private List<CartListEntity> cartList;
        private String wbOpenId;
        /**
         * A List of String, so numeric use of its entries needs parsing. It stays null until
         * setCountNum runs.
         */
        private List<String> countNum;
        private String mobile;
        /**
         * Not transient, so it is written along with the rest of the profile when serialised.
         */
        private String token ;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setLoginDateTime(long loginDateTime) {
            this.loginDateTime = loginDateTime;
        }

        public void setSex(boolean sex) {
            this.sex = sex;
        }

        public void setTotalCost(double totalCost) {
            this.totalCost = totalCost;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setUploadImages(String uploadImages) {
            this.uploadImages = uploadImages;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setAddrList(List<AddrListEntity> addrList) {
            this.addrList = addrList;
        }

        public void setQqOpenId(String qqOpenId) {
            this.qqOpenId = qqOpenId;
        }

        public void setCrDateTime(String crDateTime) {
            this.crDateTime = crDateTime;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setFavorite(List<?> favorite) {
            this.favorite = favorite;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setRegisterIp(String registerIp) {
            this.registerIp = registerIp;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public void setWxOpenId(String wxOpenId) {
            this.wxOpenId = wxOpenId;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setLoginIp(String loginIp) {
            this.loginIp = loginIp;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setCartList(List<CartListEntity> cartList) {
            this.cartList = cartList;
        }

        public void setWbOpenId(String wbOpenId) {
            this.wbOpenId = wbOpenId;
        }

        public void setCountNum(List<String> countNum) {
            this.countNum = countNum;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public long getLoginDateTime() {
            return loginDateTime;
        }

        public boolean isSex() {
            return sex;
        }

        public double getTotalCost() {
            return totalCost;
        }

        public boolean isStatus() {
            return status;
        }

        public String getUploadImages() {
            return uploadImages;
        }

        public int getChannelId() {
            return channelId;
        }

        public List<AddrListEntity> getAddrList() {
            return addrList;
        }

        public String getQqOpenId() {
            return qqOpenId;
        }

        public String getCrDateTime() {
            return crDateTime;
        }

        public int getScore() {
            return score;
        }

        public List<?> getFavorite() {
            return favorite;
        }

        public String getPassword() {
            return password;
        }

        public String getRegisterIp() {
            return registerIp;
        }

        public int getId() {
            return id;
        }

        public int getBalance() {
            return balance;
        }

        public String getWxOpenId() {
            return wxOpenId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getLoginIp() {
            return loginIp;
        }

        public String getEmail() {
            return email;
        }

        public String getNickName() {
            return nickName;
        }

        public List<CartListEntity> getCartList() {
            return cartList;
        }

        public String getWbOpenId() {
            return wbOpenId;
        }

        public List<String> getCountNum() {
            return countNum;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * One saved address. Unlike Order's ShipDetailEntity it keeps addrArray as an array.
         */
        public static class AddrListEntity implements Serializable {

            private String addrZip;
            private String addrName;
            private String addrDetail;
            private String addrMobile;
            /**
             * The getter returns the array itself, so writing into it changes the stored address.
             * An empty array and null are distinct cases that readers must both handle.
             */
            private String[] addrArray;

            public void setAddrArray(String[] addrArray) {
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

            public String[] getAddrArray() {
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
         * One cart line. ShopCarBean also wraps instances of this type.
         */
        public static class CartListEntity implements Serializable {

            private int goodsId;
            /**
             * No bounds check, so 0 or negative values are stored as given.
             */
            private int num;
            /**
             * Null until set, and returned by reference like the other lists here.
             */
            private List<String> specValue;
            /**
             * A String, so a line total needs parsing first. For example, num 3 and price "12.50"
             * give 3 * 12.5 = 37.5 after Double.parseDouble, which throws NumberFormatException on
             * non-numeric text.
             */
            private String price;
            private String smallPicture;
            /**
             * Long here, while order items keep creation time as a string.
             */
            private long crDateTime;
            private String goodsName;

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setSpecValue(List<String> specValue) {
                this.specValue = specValue;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setSmallPicture(String smallPicture) {
                this.smallPicture = smallPicture;
            }

            public void setCrDateTime(long crDateTime) {
                this.crDateTime = crDateTime;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public int getNum() {
                return num;
            }

            public List<String> getSpecValue() {
                return specValue;
            }

            public String getPrice() {
                return price;
            }

            public String getSmallPicture() {
                return smallPicture;
            }

            public long getCrDateTime() {
                return crDateTime;
            }

            public String getGoodsName() {
                return goodsName;
            }
        }
    }
}
