/*
 * Unchecked exception for API failures that can carry a numeric code, a message or the raw
 * Response. Each value is set only by the constructor that takes it, so the other getters return 0
 * or null; getRetCd and getMsgDes read the code and message back.
 */
package com.zenrarix.pickup.API.module;

/**
 * 自定义异常类
 *
 */
public class ApiException extends RuntimeException {
    private int errorType;
    private int errorCode;
    private String errorMsg;
    Response rawResponse;

    public ApiException() {
        super();
    }

    public ApiException(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The message goes both to the superclass, so getMessage returns it, and to errorMsg, so
     * getMsgDes returns it.
     */
    public ApiException(String detailMessage) {
        super(detailMessage);
        this.errorMsg = detailMessage;
    }

    public ApiException(Response response) {
        this.rawResponse = response;
    }

    public ApiException(int retCd, String msgDes) {
        this.errorCode = retCd;
        this.errorMsg = msgDes;
    }

    public int getRetCd() {
        return errorCode;
    }

    public String getMsgDes() {
        return errorMsg;
    }

    public Response getRawResponse() {
        return rawResponse;
    }

    /**
     * Sets errorType from a result code and always returns an empty string. 106
     * (ERROE_LOGIN_AGAIN) and 107 give RESULT_FAIL_CODE_OAUTH, 3 leaves errorType as it was, and
     * any other code gives RESULT_FAIL_CODE_UNKNOWN.
     */
    private String getApiExceptionMessage(int retcd) {
        switch (retcd) {
            case RequestResultType.ERROE_LOGIN_AGAIN:
            case 107:
                this.errorType = RequestResultType.RESULT_FAIL_CODE_OAUTH;
                break;
            case RequestResultType.RESULT_FAIL_CODE_UNSTABLE_NETWORK:
                break;
            default:
                this.errorType = RequestResultType.RESULT_FAIL_CODE_UNKNOWN;
                break;
        }
        return "";
    }
}
