/*
 * Carries paging values for a history query; both fields read 0 until set, and the setters take
 * any int without a check.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

/**
 * Paging request: page number and page size.
 */
public class BaseHistoryBean {
    private int page_num;
    private int page_size;

    public int getPage_num() {
        return page_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
