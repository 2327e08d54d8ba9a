/*
 * Capability flags, each tied to one bit of an int mask: ability is the bit value, offset is its
 * position and category says which mask holds it. The enum only carries these numbers through
 * getters, and testing a mask is left to callers.
 */
package io.jalrovik.rtc.internal.model.define;

public enum AbilityKey {
    /**
     * Every entry keeps ability equal to 1 << offset, e.g. SELECT_ROAD gives 1 << 7 = 0x80.
     * Offsets stop at 30, so each ability is a positive int.
     */
    CONTACT_FAVOURITE(0x00000001, 0, 0),
    SINGLE_EMAIL_GET_PSW(0x00000002, 1, 0),
    API_GATEWAY(0x00000004, 2, 0),
    CALL_RECORD(0x00000008, 3, 0),
    LOGIN_ENCODE(0x00000010, 4, 0),
    FILE_SEARCH(0x00000020, 5, 0),
    SELECT_ROAD(0x00000080, 7, 0),
    SELECT_TIME_ZONE(0x00000100, 8, 0),
    WHITE_BOARD_3(0x00000200, 9, 0),
    WAIT_IM(0x00000400, 10, 0),
    CONTACT_OPTIMIZE(0x00000800, 11, 0),
    CHECK_SENSITIVE_WORD(0x00001000, 12, 0),
    IM_SEND_IMAGE(0x00002000, 13, 0),
    REC_NEW_MSG_CONTENT(0x00004000, 14, 0),
    PUBLIC_SERVER(0x00008000, 15, 0),
    PRIVATE_SERVER_V6(0x00010000, 16, 0),
    VERIFY_CODE_IMAGE(0x00020000, 17, 0),
    DYNAMIC_ERROR_CODE(0x00040000, 18, 0),
    IM_PRIVATE_CHAT_HOST(0x00080000, 19, 0),
    ENABLE_COMBINED_CLIENTCONFIG(0x00100000, 20, 0),
    VIDEO_MUTE_QUERY(0x00200000, 21, 0),
    TEMPUSER_CONTROL_MEETING(0x00400000, 22, 0),
    IM_RECALL_MESSAGE(0x00800000, 23, 0),
    uni_crypto_login_http(0x01000000, 24, 0),
    uni_crypto_uaa_http(0x02000000, 25, 0),
    uni_crypto_access_ws(0x04000000, 26, 0),
    UNSAFE_HTTP_METHOD(0x08000000, 27, 0),
    IM_ENCRYPT_HOST_PWD(0x10000000, 28, 0),
    ONLY_OWNER_INVITE(0x20000000, 29, 0),
    USE_SEC_API(0x40000000, 30, 0),

    /**
     * Category 1 is a second mask whose bits restart at offset 0. So API_GATEWAY and
     * meeting_control_invite_member both hold 0x4 and are told apart only by category.
     */
    MEETING_SHARE_NEW_PAGE_API(0x00000001, 0, 1),
    HISTORY_MEETING_INCLUDE_INSTANT_MEETING(0x00000002, 1, 1),
    meeting_control_invite_member(0x00000004, 2, 1),
    HVV_240329(0x00000008, 3, 1),
    ai_new_rest_api(0x00000010, 4, 1),
    nettool_server_dual_stack(0x00000080, 7, 1),
    security_encryption_api(0x00000200, 9, 1),
    transcription_250627(0x00000400, 10, 1);


    private int ability;
    private int offset;

    private int category;

    AbilityKey(int ability, int offset, int category) {
        this.ability = ability;
        this.offset = offset;
        this.category = category;
    }

    public int getAbility() {
        return ability;
    }

    public int getCategory() {
        return category;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Each constant is one shared instance, so a setter changes the value every later caller
     * reads; keep ability equal to 1 << offset.
     */
    public void setAbility(int ability) {
        this.ability = ability;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
