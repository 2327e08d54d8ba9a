/*
 * Carries a user's picture and display-name strings, both null until assigned.
 */
package com.jalrovik.base.xyapp.data;

public class ExtraUserInfo {
    /**
     * 用户头像
     */
    public String userPicture;


    /**
     * 用户显示名称
     */
    public String userDisplay;
}
