/*
 * Carries the options of a contact-selection request: callback name, JSON payload, title, submit
 * and echo-page flags, and selection type. It also holds nested models for the selection result.
 * SelectContactModel converts in both directions with AddMoreDataModel and can be built from an
 * external-user response; it keeps the display name Base64-encoded while held here and decodes it
 * only when turned back into an AddMoreDataModel. DataModel groups the selected contacts and the
 * selected e-mail addresses into two lists, and SelectEmailModel wraps one address.
 */
package com.jalrovik.common.contact.data;

import android.text.TextUtils;

import com.jalrovik.base.uikit.utils.Base64Utils;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;

import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.http.ExternalUserResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class UserSelect implements Serializable {
    private String functionCallback;
    private String jsonData;
    private String title;
    private boolean emptyContactCanSubmit;
    /**
     * 是否展示回显页面
     */
    private boolean showEchoPage;
    private int selectType;

    public String getFunctionCallback() {
        return functionCallback;
    }

    public void setFunctionCallback(String functionCallback) {
        this.functionCallback = functionCallback;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEmptyContactCanSubmit() {
        return emptyContactCanSubmit;
    }

    public void setEmptyContactCanSubmit(boolean emptyContactCanSubmit) {
        this.emptyContactCanSubmit = emptyContactCanSubmit;
    }

    public boolean isShowEchoPage() {
        return showEchoPage;
    }

    public void setShowEchoPage(boolean showEchoPage) {
        this.showEchoPage = showEchoPage;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * Result container. Each list stays null until its setter is called, and the setters store the
     * given list directly without copying, so later changes to that list show here.
     */
    public static class DataModel {
        private ArrayList<SelectContactModel> userGroup;
        private ArrayList<SelectEmailModel> mailGroup;

        public void setMail(ArrayList<SelectEmailModel> mailGroup) {
            this.mailGroup = mailGroup;
        }

        public void setUser(ArrayList<SelectContactModel> userGroup) {
            this.userGroup = userGroup;
        }

        public ArrayList<SelectContactModel> getUser() {
            return userGroup;
        }

        public ArrayList<SelectEmailModel> getMail() {
            return mailGroup;
        }
    }

    /**
     * One selected contact. name holds the Base64 form of the display name, not the plain text, so
     * readers must decode it the way convert2AddMoreDataModel does.
     */
    public static class SelectContactModel {
        private String id;
        private String name;
        private String phone;
        private String externalUserId;
        private int originDeviceType;
        private int type;
        private int deviceType;
        private String pictureUrl;
        private String number;
        private String callUri;
        private long expirationTime;
        private String memberId;

        public long getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExternalUserId() {
            return externalUserId;
        }

        public void setExternalUserId(String externalUserId) {
            this.externalUserId = externalUserId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * Leaves every field at its default value; convert2SelectContactModel uses it and then
         * fills only some of the fields.
         */
        public SelectContactModel() {

        }

        public SelectContactModel(AddMoreDataModel m) {
            this.deviceType = m.getDeviceType();
            // For H323 or BRUCE devices with a non-empty dial number, the id is that dial number;
            // otherwise it is the device id as text. Example: an H323 device with dial number
            // "8001" and device id 42 gets id "8001", while the same device with an empty dial
            // number gets "42".
            this.id = (this.deviceType == RemoteType.H323.getValue()
                    || this.deviceType == RemoteType.BRUCE.getValue())
                    && !TextUtils.isEmpty(m.getDialNumber())?m.getDialNumber():String.valueOf(m.getDeviceId());
            // Stored encoded; convert2AddMoreDataModel decodes it back.
            this.name = Base64Utils.encode(m.getDisplayName());
            this.originDeviceType = m.getOriginDeviceType();
            this.type = this.deviceType == RemoteType.SOFT.getValue() || this.deviceType == RemoteType.DESK.getValue() ? 1
                    : 2;
            this.pictureUrl = m.getPictureUrl();
            this.phone = m.getPhone();
            this.type = m.getType();
            this.callUri = m.getCallUri();
            this.expirationTime = m.getExpirationTime();
            // The dial number is also kept in number, so it survives the round trip even when id
            // took the device id instead.
            this.number = m.getDialNumber();
            this.memberId = m.getMemberId();
        }

        /**
         * Builds a contact from an external-user record. The profile id becomes id, the call
         * number becomes phone, and deviceType is fixed at 1. Picture, type, URI, expiry, number
         * and member id keep their defaults.
         */
        public static SelectContactModel convert2SelectContactModel(ExternalUserResponse.DataBean dataBean) {
            SelectContactModel selectContactModel = new SelectContactModel();
            selectContactModel.id = dataBean.userProfileId;
            selectContactModel.name = Base64Utils.encode(dataBean.displayName);
            selectContactModel.phone = dataBean.callNum;
            selectContactModel.externalUserId = dataBean.externalUserId;
            selectContactModel.deviceType = 1;
            return selectContactModel;
        }

        /**
         * Reverses the AddMoreDataModel constructor field by field. The device id is set from id,
         * which for H323 or BRUCE devices may hold the dial number rather than the original device
         * id. The name is Base64-decoded back to plain text.
         */
        public AddMoreDataModel convert2AddMoreDataModel() {
            AddMoreDataModel dataModel = new AddMoreDataModel();
            dataModel.setDeviceType(this.deviceType);
            dataModel.setDeviceId(this.id);
            dataModel.setPhone(this.phone);
            dataModel.setDisplayName(Base64Utils.decode(this.name, ""));
            dataModel.setOriginDeviceType(this.originDeviceType);
            dataModel.setPictureUrl(this.pictureUrl);
            dataModel.setType(this.type);
            dataModel.setCallUri(this.callUri);
            dataModel.setExpirationTime(this.expirationTime);
            dataModel.setDialNumber(this.number);
            dataModel.setMemberId(this.memberId);
            return dataModel;
        }
    }


    /**
     * Holds one selected e-mail address exactly as given, with no checking.
     */
    public static class SelectEmailModel {
        String email;

        public SelectEmailModel(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }
    }
}
