/*
 * Outcome of renaming oneself in a meeting: code 200 on success, else the error code and text.
 */
package io.jalrovik.rtc.model.http;

public class ReNameResponse {
    private int code;
    private String errorMessage;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
