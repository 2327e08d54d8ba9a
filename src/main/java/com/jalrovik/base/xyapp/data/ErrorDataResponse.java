/*
 * An error reply of the directory API: its code and message.
 */
package com.jalrovik.base.xyapp.data;

import java.io.Serializable;

public class ErrorDataResponse implements Serializable {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
