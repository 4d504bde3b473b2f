/*
 * Carries a person's full name and ID number together with a printer value and a printer ID as
 * plain get/set fields. Nothing is validated or defaulted, so every field is null until its setter
 * runs.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class BindPrinterBean {
    private String full_name;
    private String id_num;
    private String printer;
    private String printerId;

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public String getPrinter() {
        return printer;
    }

    public String getPrinterId() {
        return printerId;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setPrinter(String printer) {
        this.printer = printer;
    }

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }
}
