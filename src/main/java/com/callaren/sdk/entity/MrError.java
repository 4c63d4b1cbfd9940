/*
 * Holds an error code and message, both set once in the constructor; MrResponseModel builds one
 * from a failed reply's code and msg.
 */
package com.callaren.sdk.entity;

/**
 * 错误信息：错误码 + 描述
 */
public class MrError {
    private int code;
    private String msg;

    public MrError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "MrError{code=" + code + ", msg='" + msg + "'}";
    }
}
