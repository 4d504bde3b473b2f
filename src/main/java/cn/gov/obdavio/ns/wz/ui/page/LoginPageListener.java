package cn.gov.obdavio.ns.wz.ui.page;

/**
 * A page of the login flow that can be put back to its initial state.
 */
public interface LoginPageListener {
    void reset();
}
