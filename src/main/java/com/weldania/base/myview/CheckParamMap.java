/*
 * String map of request parameters with helpers for the url key and for skipping blank values.
 * putHaveValue never removes a key, so a blank value leaves an earlier value in place.
 */
package com.weldania.base.myview;

import java.util.HashMap;

/**
 * 接口参数map：url放在"url"键下，putHaveValue只放有值的参数
 */
public class CheckParamMap extends HashMap<String, String> {

    public void setUrl(String url) {
        put("url", url);
    }

    /**
     * 值为null或空白时不放
     */
    public void putHaveValue(String key, String value) {
        if (value != null && value.trim().length() > 0) {
            put(key, value);
        }
    }
}
