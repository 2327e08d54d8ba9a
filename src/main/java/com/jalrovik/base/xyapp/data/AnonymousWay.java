/*
 * String names for the ways of joining an anonymous meeting; with source retention the annotation
 * is dropped at compile time.
 */
package com.jalrovik.base.xyapp.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 匿名会议入会方式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AnonymousWay {
  String Schema_Anonymous = "SchemaAnonymous";
  String Schema_SDK = "SchemaSDK";
  String Schema_Account = "SchemaAccount";
  String Schema_Token = "SchemaTokenLogin";
}
