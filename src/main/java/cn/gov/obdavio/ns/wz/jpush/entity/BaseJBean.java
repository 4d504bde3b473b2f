/*
 * Supplies the push_type field and its accessors, which every push bean here inherits.
 */
package cn.gov.obdavio.ns.wz.jpush.entity;

/** 基本的bean */
public class BaseJBean {
    public int push_type;// 是 推送类型

    public int getPush_type() {
        return push_type;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }
}
