/*
 * Holds a slide section and a list of groups, whose image and banner records each carry a goods
 * id, two category ids, a picture string and a url string. Three classes have these same five
 * fields: SlideEntity.BannerEntity, GroupsEntity.ImagesEntity and GroupsEntity.BannerEntity. They
 * are distinct types, so a value of one cannot be assigned to another without copying each field.
 * None of the classes here implements Serializable, and every reference field is null until its
 * setter runs.
 */
package com.example.baoli.yibeis.bean;

import java.util.List;

public class TabDataBean {

    /**
     * slide and groups are independent fields. Setting one leaves the other null if it was never
     * set, so readers must check both.
     */
    private SlideEntity slide;
    private List<GroupsEntity> groups;

    public void setSlide(SlideEntity slide) {
        this.slide = slide;
    }

    public void setGroups(List<GroupsEntity> groups) {
        this.groups = groups;
    }

    public SlideEntity getSlide() {
        return slide;
    }

    public List<GroupsEntity> getGroups() {
        return groups;
    }

    public static class SlideEntity {

        /**
         * The slide's images reuse GroupsEntity.ImagesEntity, so one image type serves both the
         * slide and every group. The slide's banner instead uses its own BannerEntity below.
         */
        private List<GroupsEntity.ImagesEntity> images;
        private BannerEntity banner;

        public void setImages(List<GroupsEntity.ImagesEntity> images) {
            this.images = images;
        }

        public void setBanner(BannerEntity banner) {
            this.banner = banner;
        }

        public List<GroupsEntity.ImagesEntity> getImages() {
            return images;
        }

        public BannerEntity getBanner() {
            return banner;
        }

        /**
         * Same fields as GroupsEntity.BannerEntity but a separate class, so code that handles both
         * banners needs two overloads or a field-by-field copy.
         */
        public static class BannerEntity {

            /**
             * Ids are ints that default to 0, so a record whose id was never set cannot be told
             * apart from one set to 0.
             */
            private int goodsId;
            private int catParentId;
            private int catId;
            private String pic;
            private String url;

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public void setCatParentId(int catParentId) {
                this.catParentId = catParentId;
            }

            public void setCatId(int catId) {
                this.catId = catId;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public int getCatParentId() {
                return catParentId;
            }

            public int getCatId() {
                return catId;
            }

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }
        }
    }


    /**
     * One group. getId and setId sit before the other accessors but behave the same way, and id
     * stays 0 until set.
     */
    public static class GroupsEntity {

        private int id;
        private String name;
        private List<ImagesEntity> images;
        private BannerEntity banner;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setBanner(BannerEntity banner) {
            this.banner = banner;
        }

        public String getName() {
            return name;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public BannerEntity getBanner() {
            return banner;
        }

        /**
         * SlideEntity's images list also uses this class, so changing its fields changes the shape
         * of both the slide and every group.
         */
        public static class ImagesEntity {

            private int goodsId;
            private int catParentId;
            private int catId;
            private String pic;
            /**
             * pic and url are plain strings; nothing here checks their format or that they are
             * non-null.
             */
            private String url;

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public void setCatParentId(int catParentId) {
                this.catParentId = catParentId;
            }

            public void setCatId(int catId) {
                this.catId = catId;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public int getCatParentId() {
                return catParentId;
            }

            public int getCatId() {
                return catId;
            }

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Edits to this class leave SlideEntity.BannerEntity unchanged, so the two classes can
         * drift apart.
         */
        public static class BannerEntity {

            private int goodsId;
            private int catParentId;
            private int catId;
            private String pic;
            private String url;

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public void setCatParentId(int catParentId) {
                this.catParentId = catParentId;
            }

            public void setCatId(int catId) {
                this.catId = catId;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public int getCatParentId() {
                return catParentId;
            }

            public int getCatId() {
                return catId;
            }

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
