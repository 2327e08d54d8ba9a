/*
 * Wraps an already-encrypted request body in the final field secData.
 */
package io.jalrovik.rtc.internal.http.model;

public class CryptBody
{
    public final String secData;

    public CryptBody (String encryptedBody)
    {
        this.secData = encryptedBody;
    }
}
