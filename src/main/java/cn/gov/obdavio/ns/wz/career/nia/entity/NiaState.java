/*
 * Pairs an integer state with a text tip, both supplied through the only constructor and
 * changeable afterwards through setters.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity;

public class NiaState {

    /**
     * Both fields are set by the constructor, so a NiaState always starts with the two values
     * given, which may include a null tip.
     */
    private int nia_state;//人像核身SDK状态
    private String nia_shut_tips;//关闭状态提示语

    public NiaState(int nia_state, String nia_shut_tips) {
        this.nia_state = nia_state;
        this.nia_shut_tips = nia_shut_tips;
    }

    public String getNia_shut_tips() {
        return nia_shut_tips;
    }

    public int getNia_state() {
        return nia_state;
    }

    public void setNia_shut_tips(String nia_shut_tips) {
        this.nia_shut_tips = nia_shut_tips;
    }

    public void setNia_state(int nia_state) {
        this.nia_state = nia_state;
    }
}
