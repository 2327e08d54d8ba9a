/*
 * Keeps a fixed table of seven chat item layout resource ids, filled in when the class loads.
 */
package com.chat.manager;

import com.jalrovik.meetingkit.distribution.R;

public class ChatLayoutManager {

    /**
     * The static block below replaces every -1 before the class can be used, so indexes 0 to 6
     * always hold real layout ids.
     */
    public static final int[] defaultLayout = {-1, -1, -1, -1, -1, -1, -1};

    static {
        defaultLayout[0] = R.layout.xy_item_chat_accept_layout;
        defaultLayout[1] = R.layout.xy_item_chat_send_layout;
        defaultLayout[2] = R.layout.xy_item_emoji_list;
        defaultLayout[3] = R.layout.xy_list_participants_item;
        defaultLayout[4] = R.layout.xy_item_chat_system_layout;
        defaultLayout[5] = R.layout.xy_item_chat_revoke_layout;
        defaultLayout[6] = R.layout.xy_item_chat_layout;
    }
}
