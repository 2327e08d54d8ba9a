/*
 * The stored login of the current user (LoginResponse table): the session fields with the user profile, the bound device and the token flattened into the same row.
 */
package com.jalrovik.base.xyapp.database.entity;

import java.util.List;
import java.io.Serializable;

public class LoginResponse implements Serializable {
    private long id;
    private String securityKey;
    private String resolution;
    private int framerate;
    private String rxResolution;
    private int rxFramerate;
    private String nemoNumber;
    private boolean userInEnterprise;
    private boolean enterpriseAdmin;
    private String callUri;
    private long enterpriseSecurityConfigTimeMillis;
    private boolean initPassword;
    private boolean enhancePassword;
    private int loginType;
    private String account;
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

    public static class Token implements Serializable {
        private String access_token;
        private String token_type;
        private String refresh_token;
        private long expires_in;
        private String scope;
        private long openid;
        private String domain;
        private String signSecret;
        private List<String> signType;
        private long updateTokenTime;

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
