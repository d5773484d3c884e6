package com.solrinex.cn87.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.solrinex.cn87.utils.MyLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON text to plain Java values and back. Objects become a LinkedHashMap in the order of the text,
 * arrays a java.util.ArrayList, whole numbers an Integer (a Long when too large), other numbers a
 * Double; strings, booleans and null stay as they are. A nested map or list prints itself as JSON,
 * so callers may parse its toString() again.
 */
public class JsonMessageConverter implements MessageConverter {

    private static final String TAG = "JsonMessageConverter";

    @Override
    public String convertMapToString(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        return JSON.toJSONString(map);
    }

    /**
     * @return null when the text is empty, is not JSON, or is not a JSON object
     */
    @Override
    public Map<String, Object> convertStringToMap(String str) {
        if (str == null || str.trim().length() == 0) {
            return null;
        }
        try {
            Object value = convert(JSON.parse(str, Feature.OrderedField));
            if (value instanceof Map) {
                return (Map<String, Object>) value;
            }
        } catch (Exception e) {
            MyLog.e(TAG, e);
        }
        return null;
    }

    @Override
    public Map<String, Object> convertReply(String str) {
        return (Map<String, Object>) unwrap(convertStringToMap(str));
    }

    /**
     * Decodes again, in place, each string value that holds a JSON object or list.
     */
    private static Object unwrap(Object value) {
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                entry.setValue(unwrap(entry.getValue()));
            }
        } else if (value instanceof List) {
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) {
                list.set(i, unwrap(list.get(i)));
            }
        } else if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    return unwrap(convert(JSON.parse(text, Feature.OrderedField)));
                } catch (Exception e) {
                    // Not JSON after all: the text stays as it is.
                }
            }
        }
        return value;
    }

    private static Object convert(Object value) {
        if (value instanceof Map) {
            JsonMap map = new JsonMap();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), convert(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<?> source = (List<?>) value;
            JsonList list = new JsonList(source.size());
            for (Object item : source) {
                list.add(convert(item));
            }
            return list;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).doubleValue();
        }
        return value;
    }

    private static class JsonMap extends LinkedHashMap<String, Object> {
        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    private static class JsonList extends ArrayList<Object> {
        JsonList(int capacity) {
            super(capacity);
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }
}
