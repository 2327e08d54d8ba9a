/*
 * Maps remote endpoint kinds to fixed integer codes and back. The lookup by code (valueOf) and the
 * lookup by exact constant name (nameOf) both scan every constant and fall back to HARD when
 * nothing matches. The is... helpers are built on these two lookups.
 */
package io.jalrovik.rtc.internal.model;

import android.text.TextUtils;

public enum RemoteType {

    //00-PEOPLE
    PEOPLE(0),

    //01-SOFT
    SOFT(1),

    //02-HARD
    HARD(2),

    //03-BROWSER
    BROWSER(3),

    //04-PSTN
    PSTN(4),

    //05-DESK
    DESK(5),

    //06-H323终端
    H323(6),

    //07-布鲁斯终端
    BRUCE(7),

    //08-TV终端
    TVBOX(8),

    //09-SHTL
    SHTL(9),

    //10-微信
    WECHAT(10),

    //11-PSTNGW
    PSTNGW(11),

    //12-TEL
    TEL(12),

    //13-WEBRTC
    WEBRTC(13),

    //14-IVR
    IVR(14),

    //99-NEMONO
    NEMONO(99),

    //98-CONFNO
    CONFNO(98),

    //97-Group
    GROUP(97),
    ;

    /**
     * The code carried by each constant. It is not the ordinal position, since NEMONO is 99 while
     * it is declared sixteenth.
     */
    private int type;

    RemoteType(int value) {
        type = value;
    }

    /**
     * An unknown code maps to HARD, so isPeople(42) returns false rather than throwing.
     */
    public static boolean isPeople(int typeValue) {
        return PEOPLE == RemoteType.valueOf(typeValue);
    }

    public static boolean isTVBox(int typeValue) {
        return TVBOX == RemoteType.valueOf(typeValue);
    }

    public static boolean isH323(int typeValue) {
        return H323 == RemoteType.valueOf(typeValue);
    }

    public static boolean isBruce(int typeValue) {
        return BRUCE == RemoteType.valueOf(typeValue);
    }

    /**
     * The match is case-sensitive: GROUP yields true, while group falls back to HARD and yields
     * false. Null or empty input returns false before any lookup.
     */
    public static boolean isGroup(String name) {
        if(TextUtils.isEmpty(name)) {
            return false;
        }

        RemoteType type = RemoteType.nameOf(name);
        return type != null && GROUP == type;
    }

    /**
     * Exact name match. Unlike Enum.valueOf(String), it never throws, and it returns HARD for an
     * unknown or null name.
     */
    public static RemoteType nameOf(String name) {
        RemoteType[] values = RemoteType.values();
        for (RemoteType t : values) {
            if (t.name().equals(name)) {
                return t;
            }
        }
        return HARD;
    }

    public int getValue() {
        return type;
    }

    /**
     * An int overload beside the generated valueOf(String). It scans linearly and the first
     * matching code wins.
     */
    public static RemoteType valueOf(int typeValue) {
        RemoteType[] values = RemoteType.values();
        for (RemoteType t : values) {
            if (t.type == typeValue) {
                return t;
            }
        }
        return HARD;
    }
}
