/*
 * Declares the hooks the sign-in, questionnaire and vote module calls back into on the host:
 * screenshot policy, the sign request, a string key-value cache, vote view control, the user id
 * and the return to the meeting activity. MelneTroEngineImp stores one instance through
 * registerMelneTroCallback and returns it from getMelneTroCallback.
 */
package com.melnetro.api;

import com.melnetro.bean.VoteEntity;
import com.jalrovik.base.xyapp.callback.ApiCallback;

public interface MelneTroCallback {

    void onBuriedVoteStart(int voteType);

    String getApiGatewayParams(boolean b);

    /**
     * whether screenshots of the sign and answer dialogs are forbidden
     */
    boolean forbidScreenShot();

    void closeVoteView(String processType);


    /**
     * call signApi or custom request
     */
    void requestSignApi(String h5Url, String signCode, int signType, String serialNum, int longitude, String latitude, String extra, ApiCallback signCallback);

    /**
     * Pairs with setCacheData as a string key-value store kept by the host, and the implementation
     * decides what a missing key returns.
     */
    String getCacheData(String cacheKey);

    void setCacheData(String cacheKey, String data);

    /**
     * from conference to vote
     */
    void showVoteView(VoteEntity voteEntity);

    void showVoteStateFromLable(boolean isShow, String content);

    /**
     * from melneTro to Activity
     */

    void backToMeetingActivity();

    /**
     * get current userId
     */
    long getUserId();


}
