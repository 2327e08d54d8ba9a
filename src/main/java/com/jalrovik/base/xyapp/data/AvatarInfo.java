/*
 * Pairs a float avatar mode with a background given as a JSON string; both are set in the
 * constructor and can be replaced later.
 */
package com.jalrovik.base.xyapp.data;

public class AvatarInfo {
  private float userAvatarMode;
  private String jsonAvatarBg;

  public AvatarInfo(float userAvatarMode, String jsonAvatarBg) {
    this.userAvatarMode = userAvatarMode;
    this.jsonAvatarBg = jsonAvatarBg;
  }

  public float getUserAvatarMode() {
    return userAvatarMode;
  }

  public void setUserAvatarMode(float userAvatarMode) {
    this.userAvatarMode = userAvatarMode;
  }

  public String getJsonAvatarBg() {
    return jsonAvatarBg;
  }

  public void setJsonAvatarBg(String jsonAvatarBg) {
    this.jsonAvatarBg = jsonAvatarBg;
  }
}
