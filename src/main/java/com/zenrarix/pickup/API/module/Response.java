package com.zenrarix.pickup.API.module;

/**
 * The "response" part of every server reply: errorCode 0 with success true is a result.
 */
public class Response {

    private int errorCode;

    private boolean success;

    private String msg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "Response{errorCode=" + errorCode + ", success=" + success + ", msg=" + msg + "}";
    }
}
