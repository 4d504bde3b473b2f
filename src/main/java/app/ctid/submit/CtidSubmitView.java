/*
 * View callbacks for a received SMS code and the uploaded CTID result.
 */
package app.ctid.submit;

import cn.gov.obdavio.ns.wz.torvetor.entity.CtidResEntity;

import app.ui.base.BaseView;

public interface CtidSubmitView extends BaseView {

    void showSmsCode(String mobile_num, String identify_code);

    void showCtidResult(CtidResEntity ctidRes);
}
