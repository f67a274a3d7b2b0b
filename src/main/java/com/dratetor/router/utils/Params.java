package com.dratetor.router.utils;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values handed to components (settings, init and event params). getString never gives
 * null; toString gives the values as a JSON object.
 */
public class Params {
    private Map<String, Object> params = new LinkedHashMap<>();

    public Params() {
    }

    public Params(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    /** The map itself (not a copy), so a change here is seen by every holder of this Params. */
    public Map<String, Object> getParams() {
        return params;
    }

    /** Replaces the map held (not a copy); null leaves an empty map. */
    public void setParams(Map<String, Object> params) {
        this.params = params == null ? new LinkedHashMap<String, Object>() : params;
    }

    public Map<String, Object> getMaps() {
        return params;
    }

    public Object get(String key) {
        return params.get(key);
    }

    public void set(String key, Object value) {
        params.put(key, value);
    }

    /** The value as text, "" when absent or null. */
    public String getString(String key) {
        Object value = params.get(key);
        return value == null ? "" : value.toString();
    }

    @Override
    public String toString() {
        return JSON.toJSONString(params);
    }
}
