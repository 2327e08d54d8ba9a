/*
 * The signed-in user as the host hands it to the meeting components: ids, names, numbers,
 * enterprise, device and avatar. Plain public fields.
 */
package com.jalrovik.base.xyapp.data;

import java.io.Serializable;

public class XYUserInfo implements Serializable {
    public long userId;
    public boolean tempUser;
    public String cellPhone;
    public String callUri;
    public String displayName;
    public String callNumber;
    public String enterpriseId;
    public String externalEnterpriseId;
    public boolean hidePhone;
    public String profilePicture;
    public String deviceId;
    public String securityKey;
    public String email;
    public String deviceSn;
    public String deviceDisplayName;
    public String account;
    public boolean userInEnterprise;
    public boolean virtualCellPhone;
    public String userFlag;
    public String countryCode;
    public String avatar;
    public String enterpriseName;
}
