/*
 * Builds a paged history request from a login token, a page number and a page size, with the
 * location fields inherited from BasePoliceBean.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.request;

public class PoliceHistoryRequestEntity extends BasePoliceBean {
    private String login_token;//Token,必需参数,后台分配并缓存,作为用户身份认证
    private int page_num;//页数	必需参数
    private int page_size;//必需参数	单页展示条目数

    /**
     * Stores the values as given without range checks; a page_num or page_size of 0 or below is
     * passed on unchanged.
     */
    public PoliceHistoryRequestEntity(String login_token,int page_num,int page_size){
        this.login_token=login_token;
        this.page_num=page_num;
        this.page_size=page_size;
    }

    public String getLogin_token() {
        return login_token;
    }

    public int getPage_num() {
        return page_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
