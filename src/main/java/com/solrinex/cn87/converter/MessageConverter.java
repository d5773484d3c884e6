package com.solrinex.cn87.converter;

import java.util.Map;

/**
 * Encodes a map into a string and decodes a string back into a map.
 */
public interface MessageConverter {

    /**
     * @param map 待编码数据
     * @return 编码结果
     */
    String convertMapToString(Map<String, Object> map);

    /**
     * @param str 待解码数据
     * @return 解码结果
     */
    Map<String, Object> convertStringToMap(String str);

    /**
     * Decodes a server reply in which a nested object or list may arrive as an escaped string,
     * such as "data":"[{\"a\":1}]": that string is decoded in place, so data becomes a list.
     * Other text, escapes included, is kept as sent.
     *
     * @param str 待解码数据
     * @return 解码结果
     */
    Map<String, Object> convertReply(String str);

}
