/*
 * Holds one page of label records: the page number, the total page count, the page size and that
 * page's rows as BraraLinRecordDetail objects, which can be written into a Parcel.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.resp;

import java.util.List;

public class TrusedLabelHistoryResp {
    /**
     * page_num : 2
     * total_page : 10
     * page_data : [{}]
     * page_size : 20
     */

    private int page_num;
    private int total_page;
    private int page_size;
    /**
     * This class ties neither the list's size to page_size nor page_num to total_page; for the
     * sample's page 2 of 10 with 20 per page, all three values are stored as given.
     */
    private List<BraraLinRecordDetail> page_data;

    public List<BraraLinRecordDetail> getPage_data() {
        return page_data;
    }

    public int getPage_num() {
        return page_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setPage_data(List<BraraLinRecordDetail> page_data) {
        this.page_data = page_data;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
