/*
 * Adds a list of external user ids to a selection request, with request code and key constants.
 */
package com.jalrovik.common.contact.data;

import java.io.Serializable;
import java.util.List;

public class MemberSelect extends UserSelect implements Serializable {

    public static int REQEST_CODE = 100;

    public static String MEMBER_SELECT = "member_select";

    public List<String> externalUserIdList;

}
