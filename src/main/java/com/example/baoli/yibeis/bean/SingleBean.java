/*
 * The @HttpResponse annotation has xUtils parse the reply with JsonResponseParser into this bean;
 * data is an untyped list of items.
 */
package com.example.baoli.yibeis.bean;

import com.example.baoli.yibeis.json.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * A page of the single-product feed.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SingleBean {
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
