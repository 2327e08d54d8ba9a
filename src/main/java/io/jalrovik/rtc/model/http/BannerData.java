/*
 * One operation banner.
 */
package io.jalrovik.rtc.model.http;

public class BannerData {
}
