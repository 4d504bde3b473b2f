/*
 * Adds to BaseView the one callback that displays a label lookup result.
 */
package app.braralin;

import cn.gov.obdavio.ns.wz.newstyle.entity.resp.GetLabelbyCertTokenResp;

import app.ui.base.BaseView;

public interface CertTokenLabelView extends BaseView {
    void showCertLabel(GetLabelbyCertTokenResp result);
}
