/*
 * Response type for a category list: the xUtils @HttpResponse annotation names JsonResponseParser
 * to turn a reply into this object, with content holding ContentEntity categories next to status
 * and msg. Each category has id, parentId, sort, catName and catImg, the same fields as
 * MainClassifyGrivd.ContentEntity and GoodsDetail's GoodsCatEntity, but in a separate class.
 * Unlike MainClassifyGrivd, it is not Serializable.
 */
package com.example.baoli.yibeis.bean;

import com.example.baoli.yibeis.json.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 该类用于分类页面左侧ListView
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MainClassify {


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

    /**
     * ContentEntity has no toString, so each entry prints as ContentEntity@ followed by a hex hash
     * code, e.g. MainClassify{content=[...], status=200, msg='...'}; a null content prints as
     * content=null.
     */
    @Override
    public String toString() {
        return "MainClassify{" +
                "content=" + content +
                ", status=" + status +
                ", msg='" + msg + '\'' +
                '}';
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

    public static class ContentEntity {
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
}
