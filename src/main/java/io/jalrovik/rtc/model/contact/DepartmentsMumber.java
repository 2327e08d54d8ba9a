/*
 * Holds one department member for contact lists, with identity, naming, contact details, call and
 * meeting flags, and ordering data. A member moves between Android components in one of two ways.
 * It can go as a Parcelable, through writeToParcel and the Parcel constructor reached via CREATOR,
 * or through Java serialization. Those two parcel methods form one positional format: every field
 * is written and read back at the same place with the same width. The avatar getter derives its
 * value instead of returning the stored field, and equality looks only at the id.
 */
package io.jalrovik.rtc.model.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrovik.base.xyapp.utils.DomainEncrypt;

import java.io.Serializable;

/**
 * Java serialization covers every non-transient field. No serialVersionUID is declared, so the JVM
 * derives one from the class shape. Adding, removing or retyping a field therefore stops older
 * serialized instances from being read back.
 */
public class DepartmentsMumber implements Parcelable,Serializable {
    private String id;
    private int departmentId;
    private String name;
    private String namePinyin;
    private String phone;
    private int type;
    private String avatar;
    private String email;
    private String number;
    private int version;
    private int clientType;
    private String departmentName;
    /**
     * Kept as a long and parceled with writeLong. The matching read must stay readLong, or every
     * field read after it shifts.
     */
    private long order;
    private boolean inCall;
    private boolean checked;
    private String callUri;
    private String namePinyinFl;
    private String state;
    private String cCode;
    private String position;
    private String hide;
    private String callNum;
    private long expirationTime;

    private boolean isInMeeting;//是否正在会议中
    private int memberType;

    /**
     * Leaves every field at its default (null, 0 or false) for callers to fill through setters.
     * The protected Parcel constructor is the other way an instance is built.
     */
    public DepartmentsMumber() {
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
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

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        // The stored value goes through DomainEncrypt.getDomain on every call, so the result can
        // differ from what setAvatar stored. toString and writeToParcel use the raw field, so a
        // parcel round trip keeps the raw value and the conversion runs again on the rebuilt
        // object.
        return DomainEncrypt.getDomain(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public boolean isInCall() {
        return inCall;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCallUri() {
        return callUri;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public String getCCode() {
        return cCode;
    }

    public void setCCode(String cCode) {
        this.cCode = cCode;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNamePinyinFl() {
        return namePinyinFl;
    }

    public void setNamePinyinFl(String namePinyinFl) {
        this.namePinyinFl = namePinyinFl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isInMeeting() {
        return isInMeeting;
    }

    public void setInMeeting(boolean inMeeting) {
        isInMeeting = inMeeting;
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public String getCallNum() {
        return callNum;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    @Override
    public boolean equals(Object obj) {
        // Only id decides equality: two members with the same id but different departmentId or
        // clientType compare equal. Anything that is not a DepartmentsMumber, and any other
        // member when this id is null, compares unequal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DepartmentsMumber) || id == null) {
            return false;
        }
        DepartmentsMumber mumber = (DepartmentsMumber) obj;
        return id.equals(mumber.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // Prints the raw avatar field, not the getAvatar result.
        return "DepartmentsMumber{" +
                "departmentId=" + departmentId +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", namePinyin='" + namePinyin + '\'' +
                ", phone='" + phone + '\'' +
                ", type=" + type +
                ", avatar='" + avatar + '\'' +
                ", email='" + email + '\'' +
                ", number='" + number + '\'' +
                ", version=" + version +
                ", clientType=" + clientType +
                ", departmentName='" + departmentName + '\'' +
                ", order=" + order +
                ", inCall=" + inCall +
                ", checked=" + checked +
                ", callUri='" + callUri + '\'' +
                ", namePinyinFl='" + namePinyinFl + '\'' +
                ", state='" + state + '\'' +
                ", cCode='" + cCode + '\'' +
                ", position='" + position + '\'' +
                ", hide='" + hide + '\'' +
                ", callNum='" + callNum + '\'' +
                ", expirationTime=" + expirationTime +
                ", isInMeeting=" + isInMeeting +
                ", memberType=" + memberType +
                '}';
    }
    /**
     * Android calls createFromParcel to rebuild a member from data written by writeToParcel. It
     * calls newArray to allocate typed arrays when reading arrays of members.
     */
    public static final Creator<DepartmentsMumber> CREATOR = new Creator<DepartmentsMumber>() {
        @Override
        public DepartmentsMumber createFromParcel(Parcel in) {
            return new DepartmentsMumber(in);
        }

        @Override
        public DepartmentsMumber[] newArray(int size) {
            return new DepartmentsMumber[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means none of the parceled values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the field declaration order and must match the Parcel
        // constructor exactly. For example, isInMeeting is written before expirationTime although
        // it is declared after it.
        dest.writeInt(this.departmentId);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.namePinyin);
        dest.writeString(this.phone);
        dest.writeInt(this.type);
        dest.writeString(this.avatar);
        dest.writeString(this.email);
        dest.writeString(this.number);
        dest.writeInt(this.version);
        dest.writeInt(this.clientType);
        dest.writeString(this.departmentName);
        dest.writeLong(this.order);
        // Each boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.inCall ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.callUri);
        dest.writeString(this.namePinyinFl);
        dest.writeString(this.state);
        dest.writeString(this.cCode);
        dest.writeString(this.position);
        dest.writeString(this.hide);
        dest.writeString(this.callNum);
        dest.writeByte(this.isInMeeting ? (byte) 1 : (byte) 0);
        dest.writeLong(this.expirationTime);
        dest.writeInt(this.memberType);
    }

    /**
     * Reads fields in exactly the sequence writeToParcel wrote them. Reading a long where an int
     * was written, or skipping a value, misplaces every later field.
     */
    protected DepartmentsMumber(Parcel in) {
        this.departmentId = in.readInt();
        this.id = in.readString();
        this.name = in.readString();
        this.namePinyin = in.readString();
        this.phone = in.readString();
        this.type = in.readInt();
        this.avatar = in.readString();
        this.email = in.readString();
        this.number = in.readString();
        this.version = in.readInt();
        this.clientType = in.readInt();
        this.departmentName = in.readString();
        this.order = in.readLong();
        this.inCall = in.readByte() != 0;
        this.checked = in.readByte() != 0;
        this.callUri = in.readString();
        this.namePinyinFl = in.readString();
        this.state = in.readString();
        this.cCode = in.readString();
        this.position = in.readString();
        this.hide = in.readString();
        this.callNum = in.readString();
        this.isInMeeting = in.readByte() != 0;
        this.expirationTime = in.readLong();
        this.memberType = in.readInt();
    }
}
