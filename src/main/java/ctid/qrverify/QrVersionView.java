/*
 * Receives the version, QR suffix and token from QrVersionPresenter.
 */
package ctid.qrverify;

import app.ui.base.BaseView;

public interface QrVersionView extends BaseView {

    void showCtidVersion(String ctid_version,String ctidId,String ctidToken);

}
