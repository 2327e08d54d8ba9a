package com.valvirex.sdk.otf;

import com.valvirex.sdk.otf.mode.PublishStartResponse;
import com.valvirex.sdk.otf.mode.PublishStopResponse;

import io.jalrovik.rtc.internal.model.VoteStartResponse;
import io.jalrovik.rtc.internal.model.VoteStopResponse;
import io.jalrovik.rtc.model.http.SignResultResponse;

/**
 * 互动事件回调
 */
public interface InteractiveEventCallback {
    /**
     * 签到开始回调
     */
    void onSignInStart(VoteStartResponse voteStartResponse);

    /**
     * 签到结束回调
     */
    void onSignInStop(VoteStopResponse voteStopResponse);

    /**
     * 签到结果回调
     */
    void onSignInResult(SignResultResponse signResultResponse);

    /**
     * 快速问答开始回调
     */
    void onPublishAnswerStart(PublishStartResponse voteStartResponse);

    /**
     * 快速问答结束回调
     */
    void onPublishAnswerStop(PublishStopResponse publishStopResponse);

    /**
     * 问卷答题开始回调
     */
    void onAnswerStart(VoteStartResponse voteStartResponse);

    /**
     * 问卷答题结束回调
     */
    void onAnswerStop(VoteStopResponse voteStopResponse);
}
