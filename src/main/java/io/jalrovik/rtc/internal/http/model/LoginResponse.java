/*
 * Holds the login result: the user profile and device, the security key, video resolution and
 * frame-rate settings, the server URL, password and enterprise flags, and a nested TokenData. It
 * crosses Android process or component boundaries as a Parcelable by serializing itself whole:
 * writeToParcel calls writeSerializable(this) and CREATOR reads the object back with
 * readSerializable. For that to work, every object reachable through a non-transient field must be
 * Serializable. TokenData can also tell callers whether its access token has outlived its
 * lifetime.
 */
package io.jalrovik.rtc.internal.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Parcelable only as a thin layer over Java serialization, so field order and per-field
 * parcel code are never needed here.
 */
public class LoginResponse implements Parcelable, Serializable {

    /**
     * Fixed so that bytes written by writeToParcel still deserialize after the class gains or
     * loses fields. Changing it makes previously serialized data unreadable.
     */
    private static final long serialVersionUID = 52550482602219544L;
    /**
     * Pairs with writeToParcel: the parcel holds exactly one serializable object, so reading it
     * back needs only one call.
     */
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel source) {
            // The cast holds because writeToParcel only ever writes a LoginResponse. A parcel
            // filled some other way would throw ClassCastException here.
            return (LoginResponse) source.readSerializable();
        }

        @Override
        public LoginResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            return new LoginResponse[size];
        }
    };

    /**
     * The constant STATIC_ID.
     */
    public static final long STATIC_ID = 1L;
    private long id;

    /**
     * The User profile.
     */
    private UserProfile userProfile;

    /**
     * The User device.
     */
    private UserDevice userDevice;

    /**
     * The Security key.
     */
    private String securityKey;

    /**
     * The Resolution.
     */
    private String resolution;

    private String rxResolution;

    private int framerate;
    private int rxFramerate;

    /**
     * The Server url.
     */
    private String serverUrl;

    /**
     * The Indentity.
     */
    private String indentity;

    /**
     * The kickedOutPrompt
     */
    private String kickedOutPrompt;

    /**
     * Token bundle from the login. Its expiry test is isNeedRefreshToken.
     */
    private TokenData token;


    /**
     * 当前用户是否加入企业
     */
    private boolean userInEnterprise;

    /**
     * 是否是初始密码
     */
    private boolean initPassword;
    /**
     * 是否是强密码
     */
    private boolean enhancePassword;
    /**
     * 企业安全配置时间
     */
    private long enterpriseSecurityConfigTimeMillis;

    public long getEnterpriseSecurityConfigTimeMillis() {
        return enterpriseSecurityConfigTimeMillis;
    }

    public int getFramerate() {
        return framerate;
    }

    public long getId() {
        return id;
    }

    public String getIndentity() {
        return indentity;
    }

    public String getKickedOutPrompt() {
        return kickedOutPrompt;
    }

    public String getResolution() {
        return resolution;
    }

    public int getRxFramerate() {
        return rxFramerate;
    }

    public String getRxResolution() {
        return rxResolution;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public TokenData getToken() {
        return token;
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public boolean isEnhancePassword() {
        return enhancePassword;
    }

    public boolean isInitPassword() {
        return initPassword;
    }

    public boolean isUserInEnterprise() {
        return userInEnterprise;
    }

    public void setEnhancePassword(boolean enhancePassword) {
        this.enhancePassword = enhancePassword;
    }

    public void setEnterpriseSecurityConfigTimeMillis(long enterpriseSecurityConfigTimeMillis) {
        this.enterpriseSecurityConfigTimeMillis = enterpriseSecurityConfigTimeMillis;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndentity(String indentity) {
        this.indentity = indentity;
    }

    public void setInitPassword(boolean initPassword) {
        this.initPassword = initPassword;
    }

    public void setKickedOutPrompt(String kickedOutPrompt) {
        this.kickedOutPrompt = kickedOutPrompt;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRxFramerate(int rxFramerate) {
        this.rxFramerate = rxFramerate;
    }

    public void setRxResolution(String rxResolution) {
        this.rxResolution = rxResolution;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setToken(TokenData token) {
        this.token = token;
    }

    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    public void setUserInEnterprise(boolean userInEnterprise) {
        this.userInEnterprise = userInEnterprise;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "id=" + id +
                ", userProfile=" + userProfile +
                ", userDevice=" + userDevice +
                ", securityKey='" + securityKey + '\'' +
                ", resolution='" + resolution + '\'' +
                ", rxResolution='" + rxResolution + '\'' +
                ", framerate=" + framerate +
                ", rxFramerate=" + rxFramerate +
                ", serverUrl='" + serverUrl + '\'' +
                ", indentity='" + indentity + '\'' +
                ", kickedOutPrompt='" + kickedOutPrompt + '\'' +
                ", token=" + token +
                ", userInEnterprise=" + userInEnterprise +
                ", initPassword=" + initPassword +
                ", enhancePassword=" + enhancePassword +
                ", enterpriseSecurityConfigTimeMillis=" + enterpriseSecurityConfigTimeMillis +
                '}';
    }

    /**
     * Token data. Field names keep the snake_case of their keys, and the getters and setters
     * follow the same spelling.
     */
    public static class TokenData {

        private String access_token;

        private String token_type;

        private String refresh_token;

        private long expires_in; //过期时间,单位秒

        private String scope;

        private String openid;

        private String domain;

        private List<String> signType;

        private String signSecret;

        //记录存储时间、用于判断是否需要刷新token
        private long updateTokenTime;

        public String getAccess_token() {
            return access_token;
        }

        public String getDomain() {
            return domain;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public String getOpenid() {
            return openid;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getScope() {
            return scope;
        }

        public String getSignSecret() {
            return signSecret;
        }

        public List<String> getSignType() {
            return signType;
        }

        public String getToken_type() {
            return token_type;
        }

        public long getUpdateTokenTime() {
            return updateTokenTime;
        }

        /**
         * Compares the milliseconds elapsed since updateTokenTime with expires_in converted to
         * milliseconds. For example, updateTokenTime 1,000,000 and expires_in 7200 give a
         * threshold of 7,200,000 ms, so at currentTimeMillis 8,200,000 the elapsed 7,200,000 meets
         * it and the method returns true. If updateTokenTime was never set it is 0, the elapsed
         * time is the whole epoch time, and the result is true. If expires_in is 0, the result is
         * true as long as the clock has not moved backwards.
         */
        public boolean isNeedRefreshToken() {
            return (System.currentTimeMillis() - updateTokenTime) >= (expires_in * 1000);
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setExpires_in(long expires_in) {
            this.expires_in = expires_in;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setSignSecret(String signSecret) {
            this.signSecret = signSecret;
        }

        public void setSignType(List<String> signType) {
            this.signType = signType;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public void setUpdateTokenTime(long updateTokenTime) {
            this.updateTokenTime = updateTokenTime;
        }

        /**
         * Prints every field except updateTokenTime, and shows expires_in in quotes even though it
         * is a number.
         */
        @Override
        public String toString() {
            return "TokenData{" +
                    "access_token='" + access_token + '\'' +
                    ", token_type='" + token_type + '\'' +
                    ", refresh_token='" + refresh_token + '\'' +
                    ", expires_in='" + expires_in + '\'' +
                    ", scope='" + scope + '\'' +
                    ", openid='" + openid + '\'' +
                    ", domain='" + domain + '\'' +
                    ", signType=" + signType +
                    ", signSecret='" + signSecret + '\'' +
                    '}';
        }
    }

    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes the whole object graph in one call, and flags are ignored. Any non-serializable
        // object reachable from a field makes this throw at runtime.
        dest.writeSerializable(this);

    }
}
