/*
 * Reports to the screen whether a liveness license is available once loading ends.
 */
package app.license;

import app.ui.base.BaseView;

public interface LicenseView extends BaseView {
    void showLicenseReady();
    void showNoLicense();
}
