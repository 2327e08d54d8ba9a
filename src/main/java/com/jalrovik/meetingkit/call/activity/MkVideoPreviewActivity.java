/*
 * Exposes VideoPreviewActivity under this name with an empty body, so it behaves exactly like its
 * parent.
 */
package com.jalrovik.meetingkit.call.activity;

public class MkVideoPreviewActivity extends VideoPreviewActivity{

}
