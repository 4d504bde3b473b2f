/*
 * Paged query parameters for a person's records: name, document number, page index and page size.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class ExpressRecordBean {

    /**
     * 从平台获得的用户全名,姓名
     */
    private String full_name;
    /**
     * 从平台获得的用户身份证号
     */
    private String id_num;
    /**
     * 数据分页-起始页
     */
    private int pageIndex;
    /**
     * 数据分页-每页返回条目数量
     */
    private int pageSize;

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    /**
     * Neither int is range-checked; left unset, both are 0, so a page size of 0 is sent unless
     * setPageSize is called.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
