/*
 * Defines the module's entry surface for the meeting screen. Conference signalling events (sign-in
 * start and stop, questionnaire start and stop, published answers) are pushed in. The answer view
 * and the vote bar are added to a content layout and then shown or hidden, and one host callback
 * is registered. registerMelneTroCallback must come before the event methods, because the shown
 * implementation creates the repository they forward to only there. addMelneTroBar must come
 * before the bar queries.
 */
package com.melnetro.api;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.SignResponse;
import io.jalrovik.rtc.model.meeting.TokenInfo;

public interface MelneTroEngine {

    /**
     * 开始签到回调
     */
    void onSignInStart(SignResponse signResponse);

    /**
     * 结束签到回调
     */
    void onSignInStop(SignResponse signResponse);

    /**
     * 开启问卷
     */
    void onQuestionStart(QuestionResponse questionResponse);

    /**
     * 结束问卷
     */
    void onQuestionStop(QuestionResponse questionResponse);

    /**
     * 公布答案
     */
    void onPublicAnswer(PublicAnswer publicAnswer);

    void onAnswerResultShowClose();


    /**
     * 结束投票
     */
    void setCloseVoteView();

    /**
     * 添加信令相关view
     */

    void addConfAnswerView(FragmentActivity meetingActivity, ViewGroup contentLayout);

    /**
     * 设置信令图标的动画隐藏和显示
     */
    void setConfAnswerViewVisible(boolean isVisible, boolean isAnimate);

   /**
    * 添加投票图标view
    */

    void addMelneTroBar(FragmentActivity meetingActivity, ViewGroup contentLayout);

    void resetVoteState();

    /**
     * 关闭dialog
     */
    void closeDialog();

    /**
     * 刷新token
     */
    void setRefreshTokenSuccess(TokenInfo tokenInfo);

    //设置投票图标隐藏显示
    void setMelneTroBarVisible(boolean isVisible);

    /**
     * Reports the vote bar's stored visibility flag. The shown implementation dereferences the
     * bar, so this needs addMelneTroBar to have run first.
     */
    boolean melneTroBarVisible();


    /**
     * register the callback and create melneTroRepository
     */

    void registerMelneTroCallback(LifecycleOwner melneTroOwner, MelneTroCallback melneTroCallback);

    /**
     * get the registered callback
     */
    MelneTroCallback getMelneTroCallback();
}
