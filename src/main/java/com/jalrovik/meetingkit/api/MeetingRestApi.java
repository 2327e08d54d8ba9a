/*
 * Optional REST hook whose default implementation does nothing.
 */
package com.jalrovik.meetingkit.api;

public interface MeetingRestApi {
    /**
     * 查询用户CMR号码
     *
     * @param userId 用户ID
     */
    default void getQueryUserCmr(long userId) {

    }
}
