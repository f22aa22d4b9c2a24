package com.example.baoli.yibeis.utils.utils;

import com.google.gson.Gson;

public class GsonUtils {
    /**
     * 泛型通用JSON解析
     * @param jsonData JSON格式数据
     * @param clazz    要解析成的类
     * @return 一个类的对象
     */
    public static <T> T toBean(String jsonData, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonData, clazz);
    }
}
