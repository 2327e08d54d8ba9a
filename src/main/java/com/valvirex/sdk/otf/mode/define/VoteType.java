/*
 * Defines int codes for vote types, 2 for sign-in and 3 for answer; interface fields are
 * implicitly public static final.
 */
package com.valvirex.sdk.otf.mode.define;

public interface VoteType {

	/**
     * 签到
     */
   int VOTE_TYPE_SIGN=2;
    /**
     * 回答
     */
  int VOTE_TYPE_ANSWER=3;
}
