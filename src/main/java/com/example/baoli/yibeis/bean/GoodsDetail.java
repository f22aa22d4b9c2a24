/*
 * Envelope for one goods entry in a detailed shape: content holds a ContentEntity with its
 * category as a GoodsCatEntity object and a list of SpecCatListEntity variants.
 * GoogsList.ContentEntity has goodsCat as a String where this class has an object, so the two
 * entity types do not describe the same goodsCat shape. None of these classes is Serializable, and
 * all of them only store values through setters and getters, so any checks happen in the callers.
 */
package com.example.baoli.yibeis.bean;

import java.util.List;

public class GoodsDetail {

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

    public static class ContentEntity {
        private String detail;//商品详情
        /**
         * Wildcard list, read back only as Object; in GoogsList's sample it holds two titles, 颜色
         * and 尺码, and each sample specValue, such as 米色 and XL, also has two entries.
         */
        private List<?> specTitle;//商品规格例如【颜色，大小】
        /**
         * Kept as a String, so the key/value layout described beside it has to be parsed by the
         * caller.
         */
        private String extra;//商品属性extra :{spec1:value1,spec2:value2}
        private String brand;//品牌
        private int state;
        private String goodsName;
        /**
         * A String, not a number; GoogsList's sample sends quoted digits, so parse with
         * Long.parseLong before comparing times.
         */
        private String crDateTime;
        private int id;
        private int catId;//二级分类id
        /**
         * An object with its own id, parentId, sort, catName and catImg, the same five fields as
         * MainClassify.ContentEntity but a separate class, so copying between them is field by
         * field.
         */
        private GoodsCatEntity goodsCat;
        /**
         * Null until setSpecCatList runs, so callers check before iterating.
         */
        private List<SpecCatListEntity> specCatList;
        private List<String> smallPictures;
        /**
         * List<Integer>, so elements may be null, and unboxing a null element into an int throws
         * NullPointerException.
         */
        private List<Integer> countNum;

        public void setSpecTitle(List<?> specTitle) {
            this.specTitle = specTitle;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setCrDateTime(String crDateTime) {
            this.crDateTime = crDateTime;
        }

        public void setSpecCatList(List<SpecCatListEntity> specCatList) {
            this.specCatList = specCatList;
        }

        public void setGoodsCat(GoodsCatEntity goodsCat) {
            this.goodsCat = goodsCat;
        }

        public void setSmallPictures(List<String> smallPictures) {
            this.smallPictures = smallPictures;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getState() {
            return state;
        }

        public String getCrDateTime() {
            return crDateTime;
        }

        public List<SpecCatListEntity> getSpecCatList() {
            return specCatList;
        }

        public GoodsCatEntity getGoodsCat() {
            return goodsCat;
        }

        public List<String> getSmallPictures() {
            return smallPictures;
        }

        public int getId() {
            return id;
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
         * Category object nested in a goods entry; parentId and sort are plain ints that stay 0
         * when never set.
         */
        public static class GoodsCatEntity {

            private int id;
            private int parentId;
            private int sort;
            private String catName;
            private String catImg;

            public void setId(int id) {
                this.id = id;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }

            public void setCatImg(String catImg) {
                this.catImg = catImg;
            }

            public int getId() {
                return id;
            }

            public int getParentId() {
                return parentId;
            }

            public int getSort() {
                return sort;
            }

            public String getCatName() {
                return catName;
            }

            public String getCatImg() {
                return catImg;
            }
        }

        /**
         * One purchasable variant with its specValue list, stock and prices; stock is an int here,
         * while GoogsList's copy keeps it as a String.
         */
        public static class SpecCatListEntity {
            /**
             * All prices here are double (the shop sends decimals such as 2.50), whereas GoogsList's
             * copy uses double and String. Values are not interchangeable between the two classes
             * without conversion.
             */
            private double costPrice;
            /**
             * In GoogsList's sample this holds values such as 米色 and XL.
             */
            private List<String> specValue;
            private int stock;
            private double originalPrice;
            /**
             * Double arithmetic is binary, so 0.1 + 0.2 gives 0.30000000000000004; totals built
             * from these prices need rounding before display.
             */
            private double currentPrice;

            public void setCostPrice(double costPrice) {
                this.costPrice = costPrice;
            }

            public void setSpecValue(List<String> specValue) {
                this.specValue = specValue;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public void setOriginalPrice(double originalPrice) {
                this.originalPrice = originalPrice;
            }

            public void setCurrentPrice(double currentPrice) {
                this.currentPrice = currentPrice;
            }

            public double getCostPrice() {
                return costPrice;
            }

            public List<String> getSpecValue() {
                return specValue;
            }

            public int getStock() {
                return stock;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public double getCurrentPrice() {
                return currentPrice;
            }
        }
    }
}
