package com.transsion.shopnc.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson helpers for the server's replies ({"code":..,"datas":{..}}). Every reader returns null
 * instead of throwing when the text is not the expected JSON.
 */
public class GXJsonUtils {
    /** True when the reply carries datas.error. */
    public static boolean containErrorParams(String json) {
        try {
            JSONObject root = JSON.parseObject(json);
            Object datas = root == null ? null : root.get("datas");
            return datas instanceof JSONObject && ((JSONObject) datas).containsKey("error");
        } catch (Exception e) {
            return false;
        }
    }

    /** The value under the top-level key, mapped to clazz. */
    public static <T> T getBeanFromJson(String json, Class<T> clazz, String key) {
        try {
            JSONObject root = JSON.parseObject(json);
            Object value = root == null ? null : root.get(key);
            if (value instanceof JSONObject) {
                return ((JSONObject) value).toJavaObject(clazz);
            }
            return value == null ? null : JSON.parseObject(JSON.toJSONString(value), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The array under the top-level key, each element mapped to clazz. */
    public static <T> List<T> getListBeanFromJson(String json, Class<T> clazz, String key) {
        try {
            JSONObject root = JSON.parseObject(json);
            JSONArray array = root == null ? null : root.getJSONArray(key);
            return array == null ? null : array.toJavaList(clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The top-level boolean under key, or null when it is absent. */
    public static Boolean getBooleanObject(String json, String key) {
        try {
            JSONObject root = JSON.parseObject(json);
            return root == null ? null : root.getBoolean(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getJsonStrFromObject(Object object) {
        return JSON.toJSONString(object);
    }

    /** The top-level value under key (a String for text values), or null. */
    public static Object getObject(String json, String key) {
        try {
            JSONObject root = JSON.parseObject(json);
            return root == null ? null : root.get(key);
        } catch (Exception e) {
            return null;
        }
    }
}
