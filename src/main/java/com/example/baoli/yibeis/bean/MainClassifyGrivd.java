/*
 * Serializable counterpart of MainClassify: the @HttpResponse annotation names JsonResponseParser
 * for building it from an xUtils HTTP reply, and content is a list of ContentEntity categories
 * next to status and msg. The nested entry type repeats MainClassify.ContentEntity's five fields
 * but is a separate, Serializable class, so values move between them only by copying fields. It
 * has no toString.
 */
package com.example.baoli.yibeis.bean;

import com.example.baoli.yibeis.json.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 该类用于分类页面右侧GridView
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MainClassifyGrivd implements Serializable {

    /**
     * Null until setContent runs; serializing also writes this list, which works only if the list
     * implementation is serializable.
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

    public static class ContentEntity implements Serializable{
        private int id;
        /**
         * An int that stays 0 when never set.
         */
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
