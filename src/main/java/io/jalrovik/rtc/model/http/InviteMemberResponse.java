/*
 * Outcome of inviting members: success, or the error code and messages.
 */
package io.jalrovik.rtc.model.http;

/**
 * Only code lacks a setter and only moreInfo lacks a getter. Callers can therefore mark a failure
 * with setApiSuccess(false) and setErrorCode, but getCode() stays 0 on such an object.
 */
public class InviteMemberResponse {
    private boolean apiSuccess;
    /**
     * code and errorCode are independent ints, and both default to 0, so 0 alone does not tell an
     * unfilled reply from a filled one.
     */
    private int code;
    private int errorCode;
    private String developerMessage;
    private String moreInfo;

    public boolean isApiSuccess() {
        return apiSuccess;
    }

    public void setApiSuccess(boolean apiSuccess) {
        this.apiSuccess = apiSuccess;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public void setDeveloperMessage(String developerMessage) {
        this.developerMessage = developerMessage;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }
}
