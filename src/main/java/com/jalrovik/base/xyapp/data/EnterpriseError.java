/*
 * The error body of an enterprise directory request: its code and message, as the directory API's
 * error reply (ErrorDataResponse) carries them.
 */
package com.jalrovik.base.xyapp.data;

public class EnterpriseError extends ErrorDataResponse {
}
