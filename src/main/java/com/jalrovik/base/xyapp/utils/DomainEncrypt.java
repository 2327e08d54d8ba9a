/*
 * The address rewrite applied to stored avatar addresses. Its rule is not in this tree, so the
 * address is handed back as stored.
 */
package com.jalrovik.base.xyapp.utils;

public class DomainEncrypt {

    private DomainEncrypt() {
    }

    public static String getDomain(String url) {
        return url;
    }
}
