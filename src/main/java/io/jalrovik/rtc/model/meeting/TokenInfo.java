/*
 * Holds an access token and refresh token with an expires value, plus a sign secret and an update
 * time. The constructor takes the first three. signSecret stays null and updateTokenTime stays 0
 * until their setters run. Every field remains mutable, so one instance can be updated in place by
 * the setters rather than replaced.
 */
package io.jalrovik.rtc.model.meeting;

public class TokenInfo {
    private String accessToken;

    private String refreshToken;

    /**
     * Stored exactly as given. Nothing here states its unit or compares it with updateTokenTime.
     */
    private long expires;

    private String signSecret;

    /**
     * 0 until setUpdateTokenTime is called; this class never sets it on its own.
     */
    private long updateTokenTime;

    public TokenInfo(String accessToken, String refreshToken, long expires) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expires = expires;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpires() {
        return expires;
    }

    public String getSignSecret() {
        return signSecret;
    }

    public long getUpdateTokenTime() {
        return updateTokenTime;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setSignSecret(String signSecret) {
        this.signSecret = signSecret;
    }

    public void setUpdateTokenTime(long updateTokenTime) {
        this.updateTokenTime = updateTokenTime;
    }

    /**
     * Includes every field, with token and secret values masked, and tokenInfo inside
     * UserInfo.toString prints through this method.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("TokenInfo{")
                .append("accessToken='").append(accessToken == null ? null : "***").append('\'')
                .append(", refreshToken='").append(refreshToken == null ? null : "***").append('\'')
                .append(", expires=").append(expires)
                .append(", signSecret='")
                .append(signSecret == null ? null : "***").append('\'')
                .append(", updateTokenTime=").append(updateTokenTime)
                .append('}').toString();
    }
}
