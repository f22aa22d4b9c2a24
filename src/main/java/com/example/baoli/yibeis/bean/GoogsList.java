/*
 * Envelope for a list of goods entries: content is a list of ContentEntity goods, each with a list
 * of SpecCatListEntity variants, next to a status and msg. The block comment below shows a sample
 * reply with status 200. Every class in this tree is Serializable, so a whole list can go through
 * Java serialization, as long as the list objects and the specTitle elements are serializable too.
 * Variant stock and prices are Strings here, unlike GoodsDetail's numeric copy.
 */
package com.example.baoli.yibeis.bean;

import java.io.Serializable;
import java.util.List;

/*
* 首页商品列表
* */
public class GoogsList implements Serializable{
    /*
    * {
	"content": [{
		"crDateTime": "1455415877000",
		"id": 1,
		"goodsCat": "外卖",
		"price": 80,
		"goodsName": "这个是我一个商品的详情",
		"brand": "品牌2",
		"state": 1,
		"smallPictures": ["http://127.0.0.1:8081/images/vegitable.png", "http://127.0.0.1:8081/images/vegitable.png", "http://127.0.0.1:8081/images/vegitable.png"],
		"detail": "http://127.0.0.1:8081/images/sale.png",
		"extra": "安卓手机",
		"specCatList": [{
			"costPrice": 3,
			"currentPrice": 2.50,
			"originalPrice": 10,
			"specValue": ["米色", "XL"]
		}, {
			"costPrice": 3,
			"currentPrice": 2.50,
			"originalPrice": 10,
			"specValue": ["米色", "XL"]
		}],
		"specTitle": ["颜色", "尺码"],
		"catId": 1,
		"countNum": [10, 12]
	}],
	"status": 200,
	"msg": "成功获取"
}
* */
    private List<ContentEntity> content;
    /**
     * Sample value 200 with msg 成功获取; nothing here checks it before content is read.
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
     * Static nested entry type, also used alone by GoodsBean; it has no equals override, so
     * entries compare by identity.
     */
    public static class ContentEntity implements Serializable{
        /**
         * In the sample this holds an image address rather than descriptive text.
         */
        private String detail;
        /**
         * Wildcard list; the sample holds 颜色 and 尺码, read back only as Object.
         */
        private List<?> specTitle;
        private String extra;
        /**
         * Kept as a String; the sample sends quoted digits, so parse with Long.parseLong before
         * comparing or sorting.
         */
        private String crDateTime;
        private int state;
        private List<SpecCatListEntity> specCatList;
        /**
         * A String here, such as 外卖 in the sample, while GoodsDetail.ContentEntity models goodsCat
         * as an object.
         */
        private String goodsCat;
        /**
         * The sample lists three picture addresses, held here as plain strings in order.
         */
        private List<String> smallPictures;
        private int id;//商品id
        /**
         * A single double for the whole entry, 80 in the sample, kept apart from the per-variant
         * prices in specCatList.
         */
        private double price;//商品价格
        private String brand;//商品品牌
        private int catId;//二级分类
        private String goodsName;// 商品名称
        /**
         * The sample [10, 12] has two numbers, the same count as the sample's two specCatList
         * entries.
         */
        private List<Integer> countNum;// 已售多少件

        public void setSpecTitle(List<?> specTitle) {
            this.specTitle = specTitle;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setCrDateTime(String crDateTime) {
            this.crDateTime = crDateTime;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setSpecCatList(List<SpecCatListEntity> specCatList) {
            this.specCatList = specCatList;
        }

        public void setGoodsCat(String goodsCat) {
            this.goodsCat = goodsCat;
        }

        public void setSmallPictures(List<String> smallPictures) {
            this.smallPictures = smallPictures;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setCatId(int catId) {
            this.catId = catId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setCountNum(List<Integer> countNum) {
            this.countNum = countNum;
        }

        public List<?> getSpecTitle() {
            return specTitle;
        }

        public String getDetail() {
            return detail;
        }

        public String getExtra() {
            return extra;
        }

        public String getCrDateTime() {
            return crDateTime;
        }

        public int getState() {
            return state;
        }

        public List<SpecCatListEntity> getSpecCatList() {
            return specCatList;
        }

        public String getGoodsCat() {
            return goodsCat;
        }

        public List<String> getSmallPictures() {
            return smallPictures;
        }

        public int getId() {
            return id;
        }

        public double getPrice() {
            return price;
        }

        public String getBrand() {
            return brand;
        }

        public int getCatId() {
            return catId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public List<Integer> getCountNum() {
            return countNum;
        }

        /**
         * Variant entry in which only costPrice is numeric; convert the String fields before
         * arithmetic, e.g. Double.parseDouble("2.50") gives 2.5, while parseDouble(null) throws
         * NullPointerException.
         */
        public static class SpecCatListEntity implements Serializable{
            private double costPrice;
            /**
             * Sample values such as 米色 and XL, two per variant, like the sample's two specTitle
             * entries.
             */
            private List<String> specValue;
            /**
             * Stock as text; Integer.parseInt("10") gives 10, but a decimal such as "2.50" throws
             * NumberFormatException.
             */
            private String stock;
            private String originalPrice;//原始价格
            private String currentPrice;//当前价格

            public void setCostPrice(double costPrice) {
                this.costPrice = costPrice;
            }

            public void setSpecValue(List<String> specValue) {
                this.specValue = specValue;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public void setCurrentPrice(String currentPrice) {
                this.currentPrice = currentPrice;
            }

            public double getCostPrice() {
                return costPrice;
            }

            public List<String> getSpecValue() {
                return specValue;
            }

            public String getStock() {
                return stock;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public String getCurrentPrice() {
                return currentPrice;
            }
        }
    }
}
