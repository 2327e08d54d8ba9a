/*
 * Helpers that turn directory members, available conference rooms and cloud member info into
 * add-more models, build comma-separated dial strings for them, and show a member's presence
 * state. All members are static and keep no state. The builders share one pattern: an origin type
 * picks which source field becomes the dial number and device id. The comparison helper then
 * matches picked models against directory members by those fields.
 */
package com.jalrovik.common.contact.utils;

import android.content.Context;
import android.log.L;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.contact.CmrContactComposeInfo;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.List;

public class ContactUtils {
    /**
     * The three constants are lower-case and are compared with a lower-cased state string.
     */
    public static final String OFFLINE = "offline";
    public static final String ONLINE = "idle";
    public static final String INCALL = "incall";

    /**
     * Does nothing if the member or either view is null. The state is matched without regard to
     * case, so "IDLE" gives the green dot and the online text. An empty state, or any state that
     * is not one of the three constants, falls back to the gray dot and the offline text.
     */
    public static void updateDeviceState(Context context, DepartmentsMumber departmentsMumber, ImageView pointIv, TextView stateTv) {
        if (departmentsMumber == null || pointIv == null || stateTv == null) return;
        if (!TextUtils.isEmpty(departmentsMumber.getState())) {
            if (departmentsMumber.getState().toLowerCase().equals(OFFLINE)) {
                pointIv.setBackgroundResource(R.drawable.xy_circle_state_gray);
                stateTv.setText(context.getString(R.string.xy_offline));
            } else if (departmentsMumber.getState().toLowerCase().equals(ONLINE)) {
                pointIv.setBackgroundResource(R.drawable.xy_circle_state_green);
                stateTv.setText(context.getString(R.string.xy_online));
            } else if (departmentsMumber.getState().toLowerCase().equals(INCALL)) {
                pointIv.setBackgroundResource(R.drawable.xy_circle_state_red);
                stateTv.setText(context.getString(R.string.xy_incall));
            } else {
                pointIv.setBackgroundResource(R.drawable.xy_circle_state_gray);
                stateTv.setText(context.getString(R.string.xy_offline));
            }
        } else {
            pointIv.setBackgroundResource(R.drawable.xy_circle_state_gray);
            stateTv.setText(context.getString(R.string.xy_offline));
        }
    }

    /**
     * 拼接号码
     * @param hardDevices
     * @param isPair
     * @return
     */
    public static String getHardDeviceIds(List<DepartmentsMumber> hardDevices, boolean isPair) {
        // Exceptions thrown while building the string are logged, and an empty string is returned,
        // as it is for a null or empty list.
        try {
            if (hardDevices != null && hardDevices.size() > 0) {
                StringBuffer hardDeviceIdsBuffer = new StringBuffer();
                for (DepartmentsMumber item : hardDevices) {
                    String dialIp;
                    // Hard, H323, BRUCE and TVBOX client types dial their call URI as it is.
                    // Paired members, members whose hide value is "PHONE", and members whose phone
                    // equals their call number all get two entries: id 42 gives "42@SOFT,42@DESK".
                    // Others dial their phone, prefixed with the country code and a dash when one
                    // is set ("86-123"). With no phone, they dial their call number.
                    if (item.getClientType() == RemoteType.HARD.getValue()
                            || item.getClientType() == RemoteType.H323.getValue()
                            || item.getClientType() == RemoteType.BRUCE.getValue()||item.getClientType()==RemoteType.TVBOX.getValue()) {
                        dialIp = item.getCallUri();

                    } else if (isPair||"PHONE".equals(item.getHide())) {
                        dialIp = item.getId() + "@SOFT," + item.getId() + "@DESK";

                    }else if (!TextUtils.isEmpty(item.getPhone()) && !TextUtils.isEmpty(item.getCallNum()) && item.getPhone().equals(item.getCallNum())){
                        dialIp = item.getId() + "@SOFT," + item.getId() + "@DESK";

                    } else {
                        if (!TextUtils.isEmpty(item.getPhone())) {
                            if (TextUtils.isEmpty(item.getCCode())) {
                                dialIp = item.getPhone();
                            } else {
                                dialIp = item.getCCode() + "-" + item.getPhone();
                            }

                        } else{
                            dialIp = item.getCallNum();
                            // A member whose call number is empty or one character long is
                            // skipped, and the members after it are still added.
                            if (TextUtils.isEmpty(dialIp)||dialIp.length() == 0 || dialIp.length() == 1) {
                                continue;
                            }
                        }

                    }
                    hardDeviceIdsBuffer.append(dialIp);
                    hardDeviceIdsBuffer.append(",");
                }
                // Every appended entry is followed by a comma, so this removes only the trailing
                // one. An empty buffer has no comma and is returned as "".
                if (hardDeviceIdsBuffer.toString().contains(",")) {
                    hardDeviceIdsBuffer.deleteCharAt(hardDeviceIdsBuffer.lastIndexOf(","));
                }
                return hardDeviceIdsBuffer.toString();
            }
        } catch (Exception e) {
            L.i("getHardDeviceIds exception: " + e.getMessage());
        }
        return "";
    }

    //拼接会议室号码
    public static String getCrmIds(List<DbAvailableCMR> hardDevices) {
        try {
            if (hardDevices != null && hardDevices.size() > 0) {
                StringBuffer hardDeviceIdsBuffer = new StringBuffer();
                for (DbAvailableCMR item : hardDevices) {
                    String dialIp;
                    dialIp = item.getMeetingNumber() + "@CONFNO";
                    hardDeviceIdsBuffer.append(dialIp);
                    hardDeviceIdsBuffer.append(",");
                }
                if (hardDeviceIdsBuffer.toString().contains(",")) {
                    hardDeviceIdsBuffer.deleteCharAt(hardDeviceIdsBuffer.lastIndexOf(","));
                }
                return hardDeviceIdsBuffer.toString();
            }
        } catch (Exception e) {
            L.i("getHardDeviceIds exception: " + e.getMessage());
        }
        return "";
    }

    /**
     * followMemberType selects the field used as the dial number. Type 0 uses the phone and the
     * member id as device id. Type 1 uses the number with no device id. Type 2 uses the meeting
     * number as both dial number and device id. Other values set none of these. The type is forced
     * to 8 whenever expirationTime is positive; otherwise it is copied from the member.
     */
    public static AddMoreDataModel buildByMemberInfo(CmrContactComposeInfo.DataInfo.MemberInfo memberInfo) {
        AddMoreDataModel model = new AddMoreDataModel();
        model.setOriginDeviceType(memberInfo.followMemberType);
        if (memberInfo.followMemberType == 0) {//soft
            model.setDeviceType(RemoteType.SOFT.getValue());
            model.setRemoteUrl(memberInfo.callUri);
            model.setDialNumber(memberInfo.phone);
            model.setDeviceId(memberInfo.id);

        } else if (memberInfo.followMemberType == 1) {//联系人自带终端信息
            model.setRemoteUrl(memberInfo.callUri);
            model.setDeviceType(memberInfo.clientType);
            model.setDialNumber(memberInfo.number);

        } else if (memberInfo.followMemberType == 2) {//cmr

            model.setRemoteUrl(memberInfo.callUri);
            model.setDeviceType(memberInfo.clientType);
            model.setDialNumber(memberInfo.meetingNumber);
            model.setDeviceId(memberInfo.meetingNumber);

        }
        model.setMemberId(memberInfo.id);
        model.setDisplayName(memberInfo.name);
        model.setPictureUrl(memberInfo.avatar);
        model.setType(memberInfo.expirationTime > 0 ? 8 : memberInfo.type);
        model.setCallUri(memberInfo.callUri);

        return model;
    }

    /**
     * Gives a room the same shape as followMemberType 2 in buildByMemberInfo: origin and follow
     * type 2, with the meeting number as both dial number and device id. The device type is left
     * unset.
     */
    public static AddMoreDataModel buildByCMR(DbAvailableCMR item) {
        AddMoreDataModel model = new AddMoreDataModel();
        int originDeviceType = 2;
        model.setOriginDeviceType(originDeviceType);

        model.setDialNumber(item.getMeetingNumber());//id填充会议号
        model.setDeviceId(item.getMeetingNumber());
        model.setDisplayName(item.getDisplayName());
        model.setFollowMemberType(2);
        return model;
    }

    /**
     * Client type 0 is treated as soft: it dials the phone and gets follow type 0. Any other
     * client type keeps its own device type, dials the member number and gets follow type 1. The
     * device id is always the member id, and type 8 replaces the member type when expirationTime
     * is positive.
     */
    public static AddMoreDataModel buildByDepartmentMember(DepartmentsMumber member) {
        AddMoreDataModel model = new AddMoreDataModel();

        int originDeviceType = member.getClientType();
        model.setOriginDeviceType(originDeviceType);
        if (member.getClientType() == 0) {//soft
            model.setDeviceType(RemoteType.SOFT.getValue());
            model.setRemoteUrl(member.getCallUri());
            model.setDialNumber(member.getPhone());
            model.setPhone(member.getPhone());
            model.setFollowMemberType(0);

        } else {
            model.setRemoteUrl(member.getCallUri());
            model.setDeviceType(member.getClientType());
            model.setDialNumber(member.getNumber());
            model.setFollowMemberType(1);

        }
        model.setDeviceId(member.getId());
        model.setDisplayName(member.getName());
        model.setPictureUrl(member.getAvatar());
        model.setType(member.getExpirationTime() > 0 ? 8 : member.getType());
        model.setCallUri(member.getCallUri());
        model.setExpirationTime(member.getExpirationTime());

        return model;
    }

    /**
     * A model matches a member by equal device id. For H323 and BRUCE device types only, it also
     * matches when a non-empty dial number equals the member's number.
     */
    public static boolean isSelectAsModel(AddMoreDataModel myModel, DepartmentsMumber member) {
        String otherId = myModel.getDeviceId();
        String otherNumber = myModel.getDialNumber();
        int otherType = myModel.getDeviceType();
        boolean isHardDevice = otherType == RemoteType.H323.getValue() || otherType == RemoteType.BRUCE.getValue() ;
        return (otherId != null && otherId.equals(member.getId())) || (isHardDevice && !TextUtils.isEmpty(otherNumber) && otherNumber.equals(member.getNumber()));
    }
}
