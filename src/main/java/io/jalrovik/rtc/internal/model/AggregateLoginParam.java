/*
 * Mutable holder for a login request: account and password, a device description (serial, display
 * name, country code, type) and CPU details, plus an auth code and public key. Callers fill it
 * through the constructors and setters and read it back through the getters. Several fields start
 * with defaults, so an unset value is not always null.
 */
package io.jalrovik.rtc.internal.model;

public class AggregateLoginParam {

    private String account;

    private String password;

    /**
     * A serial number that is never set stays "unknown", and the country code stays "+86". Both
     * constructors keep these values, since field initializers run before a constructor body.
     */
    private String deviceSn = "unknown";
    private String displayName;
    private String countryCode = "+86";

    /**
     * Device type stays 1 unless setDeviceType replaces it.
     */
    private int deviceType = 1;

    private String cores;

    private int cpuFreq;

    private int cpuCoreCount;

    private String cpuName;

    private String authCode;

    private String pubKey;

    public String getAccount() {
        return account;
    }

    public String getAuthCode() {
        return authCode;
    }

    /**
     * Both spellings read and write the same authCode field, so a value stored through setAuthcode
     * is returned by getAuthCode too, and the other way round.
     */
    public String getAuthcode() {
        return authCode;
    }

    public String getCores() {
        return cores;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getCpuCoreCount() {
        return cpuCoreCount;
    }

    public int getCpuFreq() {
        return cpuFreq;
    }

    public String getCpuName() {
        return cpuName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPubKey() {
        return pubKey;
    }

    /**
     * The password field is reached only through getPwd and setPwd.
     */
    public String getPwd() {
        return password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAuthcode(String authcode) {
        this.authCode = authcode;
    }

    public void setCores(String cores) {
        this.cores = cores;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCpuCoreCount(int cpuCoreCount) {
        this.cpuCoreCount = cpuCoreCount;
    }

    public void setCpuFreq(int cpuFreq) {
        this.cpuFreq = cpuFreq;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setPwd(String pwd) {
        this.password = pwd;
    }

    /**
     * Sets only the four CPU fields. Account, password, display name, auth code and public key
     * stay null, and the defaults above still apply.
     */
    public AggregateLoginParam(String cores, int cpuFreq, int cpuCoreCount, String cpuName) {
        this.cores = cores;
        this.cpuFreq = cpuFreq;
        this.cpuCoreCount = cpuCoreCount;
        this.cpuName = cpuName;
    }

    public AggregateLoginParam(){

    }
}
