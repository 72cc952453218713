package com.syrolio.frame.network;

/**
 * The API's answer envelope: ret tells success, error_code and error describe a failure, and data
 * holds the payload of type T.
 */
public class Response<T> {
    /**
     * Tells whether data holds a result. When false, error_code and error apply instead.
     */
    public boolean ret;
    public int error_code;
    public String error;
    public T data;

    public boolean isRet() {
        return ret;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
