/*
 * Paging of a list result: page size, the index of the page delivered and the number of pages.
 */
package com.jalrovik.base.xyapp.extension;

public class PageResult {

    private final int pageSize;
    private final int pageIndex;
    private final int totalPage;

    public PageResult(int pageSize, int pageIndex, int totalPage) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.totalPage = totalPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
