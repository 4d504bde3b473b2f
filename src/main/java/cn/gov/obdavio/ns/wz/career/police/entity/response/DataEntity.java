/*
 * Plain bean grouping a count, a date string and a list of ExamineRecordsEntity items, with only
 * getters and setters; nothing ties count to the list size, so each can be set on its own.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import java.util.List;

public class DataEntity {
    private int count;
    private String date;
    private List<ExamineRecordsEntity> examineRecords;

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public List<ExamineRecordsEntity> getExamineRecords() {
        return examineRecords;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExamineRecords(List<ExamineRecordsEntity> examineRecords) {
        this.examineRecords = examineRecords;
    }
}
