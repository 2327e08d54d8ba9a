/*
 * The kinds of directory entries by their device type code (as in NewCallRecord: 1 device, 2 app
 * user, 3 conference room, 4 group, 5 H.323, 6 Bruce, 7 TV box, 11 PSTN gateway) and the default
 * head picture of each kind.
 */
package com.jalrovik.base.xyapp.utils;

import com.jalrovik.meetingkit.distribution.R;

public class IconType {

    public static final int NEMO = 1;
    public static final int APP = 2;
    public static final int CONFERENCE = 3;
    public static final int GROUP = 4;
    public static final int H323 = 5;
    public static final int BRUCE = 6;
    public static final int TVBOX = 7;
    public static final int PSTNGW = 11;

    private IconType() {
    }

    public static boolean isUser(int type) {
        return type == APP;
    }

    public static boolean isConference(int type) {
        return type == CONFERENCE;
    }

    public static boolean isH323(int type) {
        return type == H323;
    }

    public static boolean isBruce(int type) {
        return type == BRUCE;
    }

    public static boolean isTVBox(int type) {
        return type == TVBOX;
    }

    public static int getIcon(int type) {
        switch (type) {
            case APP:
                return R.drawable.xy_ic_contact_type_user;
            case CONFERENCE:
                return R.drawable.xy_ic_contact_type_conference;
            case H323:
                return R.drawable.xy_ic_contact_type_h323;
            case BRUCE:
                return R.drawable.xy_ic_contact_type_bruce;
            case TVBOX:
                return R.drawable.xy_ic_contact_type_tvbox;
            default:
                return R.drawable.xy_ic_contact_type_device;
        }
    }
}
