/*
 * Constants for paged loading: page size 100, first page index 0, and four page display states.
 */
package com.jalrovik.base.xyapp.recycle;

public class PageStatus {

    public static final int PAGE_SIZE = 100;

    public static final int PAGE_FIRST = 0;

    public static final int PAGE_LOADING = 17;
    public static final int PAGE_EMPTY = 18;
    public static final int PAGE_CONTENT = 19;
    public static final int PAGE_ERROR = 20;
}
