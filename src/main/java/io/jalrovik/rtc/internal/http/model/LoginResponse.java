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
    public static class TokenData implements Serializable {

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

    /**
     * The signed-in user's account profile, as the login reply carries it.
     */
    public static class UserProfile implements Serializable {
        private long id;
        private String displayName;
        private String cellPhone;
        private String profilePicture;
        private boolean debug;
        private int type;
        private long requestTimestamp;
        private String userId;
        private String countryCode;
        private long userCreateTime;
        private String identityKey;
        private boolean hasObserverPermission;
        private String enterpriseId;
        private String email;
        private boolean validate;
        private long passwordExpireTime;
        private String userFlag;
        private boolean emailSend;
        private boolean tempUser;
        private String callNum;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public void setCellPhone(String cellPhone) {
            this.cellPhone = cellPhone;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getRequestTimestamp() {
            return requestTimestamp;
        }

        public void setRequestTimestamp(long requestTimestamp) {
            this.requestTimestamp = requestTimestamp;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public long getUserCreateTime() {
            return userCreateTime;
        }

        public void setUserCreateTime(long userCreateTime) {
            this.userCreateTime = userCreateTime;
        }

        public String getIdentityKey() {
            return identityKey;
        }

        public void setIdentityKey(String identityKey) {
            this.identityKey = identityKey;
        }

        public boolean isHasObserverPermission() {
            return hasObserverPermission;
        }

        public void setHasObserverPermission(boolean hasObserverPermission) {
            this.hasObserverPermission = hasObserverPermission;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public boolean isValidate() {
            return validate;
        }

        public void setValidate(boolean validate) {
            this.validate = validate;
        }

        public long getPasswordExpireTime() {
            return passwordExpireTime;
        }

        public void setPasswordExpireTime(long passwordExpireTime) {
            this.passwordExpireTime = passwordExpireTime;
        }

        public String getUserFlag() {
            return userFlag;
        }

        public void setUserFlag(String userFlag) {
            this.userFlag = userFlag;
        }

        public boolean isEmailSend() {
            return emailSend;
        }

        public void setEmailSend(boolean emailSend) {
            this.emailSend = emailSend;
        }

        public boolean isTempUser() {
            return tempUser;
        }

        public void setTempUser(boolean tempUser) {
            this.tempUser = tempUser;
        }

        public String getCallNum() {
            return callNum;
        }

        public void setCallNum(String callNum) {
            this.callNum = callNum;
        }
    }

    /**
     * The device this login is bound to, as the login reply carries it.
     */
    public static class UserDevice implements Serializable {
        private long id;
        private int type;
        private long userProfileID;
        private String displayName;
        private String deviceSN;
        private String securityKey;
        private long expirationTime;
        private int presence;
        private long bindTimestamp;
        private String avatar;
        private long firstBindTime;
        private boolean autoBound;
        private int subType;
        private String enterpriseId;
        private long firstLoginTime;
        private boolean officeDevice;
        private String nemoNumber;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getUserProfileID() {
            return userProfileID;
        }

        public void setUserProfileID(long userProfileID) {
            this.userProfileID = userProfileID;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getDeviceSN() {
            return deviceSN;
        }

        public void setDeviceSN(String deviceSN) {
            this.deviceSN = deviceSN;
        }

        public String getSecurityKey() {
            return securityKey;
        }

        public void setSecurityKey(String securityKey) {
            this.securityKey = securityKey;
        }

        public long getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }

        public int getPresence() {
            return presence;
        }

        public void setPresence(int presence) {
            this.presence = presence;
        }

        public long getBindTimestamp() {
            return bindTimestamp;
        }

        public void setBindTimestamp(long bindTimestamp) {
            this.bindTimestamp = bindTimestamp;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getFirstBindTime() {
            return firstBindTime;
        }

        public void setFirstBindTime(long firstBindTime) {
            this.firstBindTime = firstBindTime;
        }

        public boolean isAutoBound() {
            return autoBound;
        }

        public void setAutoBound(boolean autoBound) {
            this.autoBound = autoBound;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public long getFirstLoginTime() {
            return firstLoginTime;
        }

        public void setFirstLoginTime(long firstLoginTime) {
            this.firstLoginTime = firstLoginTime;
        }

        public boolean isOfficeDevice() {
            return officeDevice;
        }

        public void setOfficeDevice(boolean officeDevice) {
            this.officeDevice = officeDevice;
        }

        public String getNemoNumber() {
            return nemoNumber;
        }

        public void setNemoNumber(String nemoNumber) {
            this.nemoNumber = nemoNumber;
        }
    }
}
