package com.solrinex.cn87.business;

/**
 * 网络数据流管道接口
 *
 */
public interface Pipe {

    /**
     * 网络请求成功标识
     */
    int NET_SUCCESS = 0;

    /**
     * 解析成功,从本地(文件或数据库)获取
     */
    int LOCAL_SUCCESS = 1;

    /**
     * 解析成功，从(内存)
     */
    int MEMORY_SUCCESS = 2;

    //------------------
    // 错误标识
    //-----------------
    /**
     * 网络异常
     */
    int NET_FAIL = -2;
    /**
     * 解析数据data失败
     */
    int PARSE_FAIL = -1;
    /**
     * 下载超时
     */
    int NET_TIMEOUT = -3;
    /**
     * 服务器发现错误
     */
    int SERVER_ERROR = -4;


    /**
     * @param pipe 管道名字
     * @param to   组装后的请求对象
     * @param code 请求标识,参考错误标识
     */
    void complete(Object pipe, Object to, int code);
}
