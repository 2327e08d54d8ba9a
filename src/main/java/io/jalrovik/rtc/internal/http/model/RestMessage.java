/*
 * Models a reply from a REST call: the developer and user messages, an error code and more-info
 * text, plus the HTTP status code, a data string and a version number. It is built either empty
 * and filled through setters, or with the two-argument constructor that fills only userMessage and
 * errorCode. Nothing in this class checks or interprets the values; toString simply prints them
 * all.
 */
package io.jalrovik.rtc.internal.http.model;

public class RestMessage {

    /**
     * The Developer message.
     */
    private String developerMessage;

    /**
     * The User message.
     */
    private String userMessage;

    /**
     * The Error code.
     */
    private String errorCode;

    /**
     * The More info.
     */
    private String moreInfo;

    
    /**
     * Stays 0 until setHttpCode is called. 0 is not a valid HTTP status, so it shows that no code
     * was recorded.
     */
    private int httpCode;
    
    /**
     * Stored exactly as given. toString prints it whole inside quotes, so long text makes long log
     * lines.
     */
    private String httpData;

    /**
     * Plain int that is 0 until setVersion is called. This class does not interpret it.
     */
    private int version;

    /**
     * Instantiates a new Rest message.
     */
    public RestMessage() {
        // Reaches only Object's constructor, so string fields start null and httpCode and version
        // start at 0.
        super();
    }

    /**
     * Get developer message string.
     *
     * @return the string
     */
    public String getDeveloperMessage() {
        return developerMessage;
    }

    /**
     * Gets error code.
     *
     * @return the error code
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Gets http code.
     *
     * @return the http code
     */
    public int getHttpCode() {
        return httpCode;
    }

    /**
     * Gets http data.
     *
     * @return the http data
     */
    public String getHttpData() {
        return httpData;
    }

    /**
     * Gets more info.
     *
     * @return the more info
     */
    public String getMoreInfo() {
        return moreInfo;
    }

    /**
     * Get user message string.
     *
     * @return the string
     */
    public String getUserMessage() {
        return userMessage;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Sets developer message.
     *
     * @param developerMessage the developer message
     */
    public void setDeveloperMessage(String developerMessage) {
        this.developerMessage = developerMessage;
    }

    /**
     * Sets error code.
     *
     * @param errorCode the error code
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Sets http code.
     *
     * @param httpCode the http code
     */
    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * Sets http data.
     *
     * @param httpData the http data
     */
    public void setHttpData(String httpData) {
        this.httpData = httpData;
    }

    /**
     * Sets more info.
     *
     * @param moreInfo the more info
     */
    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    /**
     * Sets user message.
     *
     * @param userMessage the user message
     */
    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Null strings print as 'null' inside the quotes, so they cannot be told apart from the
     * literal text null.
     */
    @Override
    public String toString() {
        return "RestMessage{" +
                "developerMessage='" + developerMessage + '\'' +
                ", userMessage='" + userMessage + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", moreInfo='" + moreInfo + '\'' +
                ", httpCode=" + httpCode +
                ", httpData='" + httpData + '\'' +
                ", version=" + version +
                '}';
    }

    /**
     * Instantiates a new Rest message.
     * @param userMessage the user message
     * @param errorCode   the error code
     */
    public RestMessage(String userMessage, String errorCode) {
        // Sets only these two fields. developerMessage, moreInfo and httpData stay null, and
        // httpCode and version stay 0.
        this.userMessage = userMessage;
        this.errorCode = errorCode;
    }
}
