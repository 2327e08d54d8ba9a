/*
 * Invitation channels; each ordinal serves as the dialog's integer invite-type code.
 */
package com.jalrovik.base.xyapp.dialog.invite;

/**
 * 新的枚举继续往后面加，防止之前的被被移除的顺序变乱
 */
public enum  InviteType {
    QYWX,WX,DD,EMAIL,SMS,LINK,QRCODE,More
}
