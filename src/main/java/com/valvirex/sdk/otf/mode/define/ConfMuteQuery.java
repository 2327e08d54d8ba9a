/*
 * Holds one string key for a video mute query; interface fields are implicitly public static
 * final.
 */
package com.valvirex.sdk.otf.mode.define;

public interface ConfMuteQuery {

	String VIDEO_MUTE_QUERY = "muteVideoQuery";
}
