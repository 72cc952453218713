package com.syrolio.frame.network;

/**
 * NetWork calls onStart on the caller's thread, then onEnd before exactly one of onSuccess or
 * onFailure.
 */
public interface NetResponseListener {

    /**
     *  开始请求
     */
    void onStart();

    /**
     * 结束请求
     */
    void onEnd();

    /**
     * 请求成功
     * @param response  解析后的响应对象
     */
    void onSuccess(Response response);

    /**
     * 请求失败
     * @param failureType  错误类型
     *                         NetWork.FAILURE_TYPE_NET_ERROR 网络异常
     *                         NetWork.FAILURE_TYPE_RESPONSE_JSON_PARSE_ERROR 返回结果json解析异常
     *                         NetWork.FAILURE_TYPE_SERVER_ERROR 服务器内部错误 比如能连接到服务器但是服务器内部发生了错误 30x，400，500
     *                         NetWork.FAILURE_TYPE_RET_FALSE Respose中的ret 是false
     *                         NetWork.FAILURE_TYPE_RESPONSE_BODY_ERROR 返回ResponseBody异常
     * @param httpCode  301， 404， 500等等具体的error_code请查看相关api
     * @param errorString  错误文字描述
     */
    void onFailure(int failureType, int httpCode, String errorString);
}
