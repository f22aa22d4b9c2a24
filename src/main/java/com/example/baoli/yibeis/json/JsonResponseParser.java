package com.example.baoli.yibeis.json;

import com.google.gson.Gson;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * xUtils parser for @HttpResponse beans: the JSON reply read with Gson into the requested type.
 */
public class JsonResponseParser implements ResponseParser {

    /**
     * Left empty, so every response is passed on to parse without a status check.
     */
    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // Uses resultType rather than resultClass, so generic parameters such as List<T> survive.
        return new Gson().fromJson(result, resultType);
    }
}
