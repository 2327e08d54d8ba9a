/*
 * Reply of the token refresh request; data carries the new token set.
 */
package io.jalrovik.rtc.internal.http.model;

public class RefreshTokenResponse {
    private RefreshTokenData data;

    public RefreshTokenData getData() {
        return data;
    }

    /**
     * The refreshed access and refresh tokens, the signing secret and their lifetime in seconds.
     */
    public static class RefreshTokenData {
        private String access_token;
        private String refresh_token;
        private String signSecret;
        private String token_type;
        private long expires_in;
        private String scope;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getSignSecret() {
            return signSecret;
        }

        public String getToken_type() {
            return token_type;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public String getScope() {
            return scope;
        }
    }
}
