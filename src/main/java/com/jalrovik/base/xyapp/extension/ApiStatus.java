/*
 * The state of a request carried by a Resource.
 */
package com.jalrovik.base.xyapp.extension;

public enum ApiStatus {
    SUCCESS,
    ERROR,
    LOADING
}
