package authui;

/**
 * Each loadLicense outcome calls exactly one of these two methods.
 */
public interface LicenseView extends AuthBaseView{
    /**
     * 有可用 license 时回调
     */
    void showLicense();

    /**
     * 没有可用 license 时回调
     */
    void showNoLicense();
}
