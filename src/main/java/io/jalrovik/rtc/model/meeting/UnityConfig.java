/*
 * Service config the media engine applies with softUpdateServiceConfig.
 */
package io.jalrovik.rtc.model.meeting;

public class UnityConfig {
}
