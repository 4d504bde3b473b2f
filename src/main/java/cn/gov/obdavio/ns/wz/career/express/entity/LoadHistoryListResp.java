/*
 * Holds one page of history records together with a page number, a record count, a result code and
 * a message. Each record is a HistoryListBean of four strings. Unlike several sibling classes
 * here, neither class implements Parcelable or contains parcel code.
 */
package cn.gov.obdavio.ns.wz.career.express.entity;

import java.util.List;

/**
 * Load HistoryList
 */
public class LoadHistoryListResp {

    private int page_num;
    private String retmes;
    /**
     * recordNum and the size of historyList are separate fields, and nothing here keeps them
     * equal, so neither can be derived from the other.
     */
    private int recordNum;
    private int ret_code;
    private List<HistoryListBean> historyList;

    public List<HistoryListBean> getHistoryList() {
        return historyList;
    }

    public int getPage_num() {
        return page_num;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public int getRet_code() {
        return ret_code;
    }

    public String getRetmes() {
        return retmes;
    }

    public void setHistoryList(List<HistoryListBean> historyList) {
        this.historyList = historyList;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setRetmes(String retmes) {
        this.retmes = retmes;
    }

    /**
     * Four text values per record. date is kept as a String with no parsing, so it carries no date
     * type or format check.
     */
    public static class HistoryListBean {

        private String orderId;
        private String item;
        private String name;
        private String date;

        public String getDate() {
            return date;
        }

        public String getItem() {
            return item;
        }

        public String getName() {
            return name;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
