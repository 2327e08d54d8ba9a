/*
 * Entry points shown on the folder page.
 */
package io.jalrovik.rtc.model.http;

public class EntrancesBean {
}
