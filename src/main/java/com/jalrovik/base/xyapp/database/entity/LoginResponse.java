/*
 * The stored login of the current user (LoginResponse table): the session fields with the user profile, the bound device and the token flattened into the same row.
 */
package com.jalrovik.base.xyapp.database.entity;

import java.util.List;
import java.io.Serializable;

/**
 * Gathers one login into a single object. Stream settings, account and enterprise flags, and
 * security values are top-level fields, while the profile, device and token are nested objects.
 * UserProfile and UserDevice add nothing to the io.jalrovik.rtc login-reply types they extend, so
 * they carry exactly those inherited fields. Token is a separate holder whose field names follow
 * the OAuth 2.0 token response. Every field is read and written through a plain getter and setter
 * with no checks.
 */
public class LoginResponse implements Serializable {
    private long id;
    private String securityKey;
    /**
     * resolution is text while framerate is an int; rxResolution and rxFramerate pair up the same
     * way.
     */
    private String resolution;
    private int framerate;
    private String rxResolution;
    private int rxFramerate;
    private String nemoNumber;
    /**
     * userInEnterprise and enterpriseAdmin are separate flags; nothing here requires one to imply
     * the other.
     */
    private boolean userInEnterprise;
    private boolean enterpriseAdmin;
    private String callUri;
    /**
     * A long kept as given; nothing here converts or compares it.
     */
    private long enterpriseSecurityConfigTimeMillis;
    /**
     * initPassword and enhancePassword are separate flags that nothing here derives.
     */
    private boolean initPassword;
    private boolean enhancePassword;
    /**
     * A plain int code; no named values for it are defined here.
     */
    private int loginType;
    /**
     * account is text stored beside loginType, with no link between the two checked here.
     */
    private String account;
    /**
     * The three nested objects stay null until set, so readers should check them before use.
     */
    private UserProfile userProfile;
    private UserDevice userDevice;
    private Token token;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getFramerate() {
        return framerate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public String getRxResolution() {
        return rxResolution;
    }

    public void setRxResolution(String rxResolution) {
        this.rxResolution = rxResolution;
    }

    public int getRxFramerate() {
        return rxFramerate;
    }

    public void setRxFramerate(int rxFramerate) {
        this.rxFramerate = rxFramerate;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

    public boolean isUserInEnterprise() {
        return userInEnterprise;
    }

    public void setUserInEnterprise(boolean userInEnterprise) {
        this.userInEnterprise = userInEnterprise;
    }

    public boolean isEnterpriseAdmin() {
        return enterpriseAdmin;
    }

    public void setEnterpriseAdmin(boolean enterpriseAdmin) {
        this.enterpriseAdmin = enterpriseAdmin;
    }

    public String getCallUri() {
        return callUri;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public long getEnterpriseSecurityConfigTimeMillis() {
        return enterpriseSecurityConfigTimeMillis;
    }

    public void setEnterpriseSecurityConfigTimeMillis(long enterpriseSecurityConfigTimeMillis) {
        this.enterpriseSecurityConfigTimeMillis = enterpriseSecurityConfigTimeMillis;
    }

    public boolean isInitPassword() {
        return initPassword;
    }

    public void setInitPassword(boolean initPassword) {
        this.initPassword = initPassword;
    }

    public boolean isEnhancePassword() {
        return enhancePassword;
    }

    public void setEnhancePassword(boolean enhancePassword) {
        this.enhancePassword = enhancePassword;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }
    /** The profile as the login reply carries it. */
    public static class UserProfile extends io.jalrovik.rtc.internal.http.model.LoginResponse.UserProfile {
    }

    /** The bound device as the login reply carries it. */
    public static class UserDevice extends io.jalrovik.rtc.internal.http.model.LoginResponse.UserDevice {
    }

    /**
     * Serializable in its own right, so a Token can be passed or stored apart from the login that
     * holds it.
     */
    public static class Token implements Serializable {
        /**
         * The snake_case names match the keys of an OAuth 2.0 token reply, so a mapper that reads
         * field names can fill them without renames.
         */
        private String access_token;
        private String token_type;
        private String refresh_token;
        /**
         * Kept as the number received; nothing here turns it into an absolute expiry time.
         */
        private long expires_in;
        private String scope;
        /**
         * openid is a long, not text.
         */
        private long openid;
        /**
         * domain and signSecret are plain text with no format checked.
         */
        private String domain;
        private String signSecret;
        /**
         * A list of strings that may be null until set.
         */
        private List<String> signType;
        /**
         * Not one of the OAuth token reply names; it uses camelCase, and nothing here fills it in.
         */
        private long updateTokenTime;

        /**
         * Getter and setter names keep the underscores of the fields, as in getAccess_token.
         */
        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getToken_type() {
            return token_type;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(long expires_in) {
            this.expires_in = expires_in;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public long getOpenid() {
            return openid;
        }

        public void setOpenid(long openid) {
            this.openid = openid;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getSignSecret() {
            return signSecret;
        }

        public void setSignSecret(String signSecret) {
            this.signSecret = signSecret;
        }

        public List<String> getSignType() {
            return signType;
        }

        public void setSignType(List<String> signType) {
            this.signType = signType;
        }

        public long getUpdateTokenTime() {
            return updateTokenTime;
        }

        public void setUpdateTokenTime(long updateTokenTime) {
            this.updateTokenTime = updateTokenTime;
        }

    }

}
