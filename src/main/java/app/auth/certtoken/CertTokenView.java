/*
 * Callback through which the cert-token check delivers its result to the UI.
 */
package app.auth.certtoken;

import auth.AuthView;

import cn.gov.obdavio.ns.wz.auth.entity.resp.CheckCertTokenEntity;

public interface CertTokenView extends AuthView {
    /**
     * sourceData is null when the logged-in card type is 101.
     */
    void showCertTokenResult(CheckCertTokenEntity checkCertTokenEntity,String sourceData);
}
