/*
 * Parameters for a signing request tied to a questionnaire: the questionnaire, device and user
 * ids, the device and user type codes, the user name and the link. An instance is either built
 * empty and filled through setters, or built in one call with the seven-argument constructor.
 * toString lists every field in bracket form for logs.
 */
package io.jalrovik.rtc.model.meeting;

public class SignParams {
    private String questionnaireId;              //问卷调查id

    private String deviceId;                     //设备id

    private int deviceType;                      //设备类别

    private String sourceId;                     //用户 id

    /**
     * Starts at 0 through this initializer, and the no-argument constructor sets 0 again. Only the
     * full constructor or setSourceType gives it another value.
     */
    private int sourceType = 0;                    //用户标识

    private String sourceName;                   //用户名称

    private String url;                          //签名链接

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SignParams [questionnaireId=" + questionnaireId + ", deviceId=" + deviceId + ", deviceType="
                + deviceType + ", sourceId=" + sourceId + ", sourceType=" + sourceType + ", sourceName=" + sourceName
                + ", url=" + url + "]";
    }

    /**
     * The other fields stay null or 0 here, so deviceType reads 0 until it is set.
     */
    public SignParams() {
        sourceType = 0;
    }

    /**
     * Assigns all seven fields in parameter order. deviceType is third and sourceType fifth, and
     * both are int, so passing them in swapped order still compiles.
     */
    public SignParams(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType,
                      String sourceName, String url) {
        this.questionnaireId = questionnaireId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.sourceName = sourceName;
        this.url = url;
    }
}
