/*
 * Callbacks the QR code presenter drives: one shows fetched content, two report the save outcome.
 */
package app.police.examinetask;

import app.ui.base.BaseView;

public interface ExamineQrCodeView extends BaseView {
    /**
     * 展示二维码内容
     */
    void showQrCode(String qrCode);

    /**
     * 图片保存成功
     */
    void onImageSaved();

    /**
     * 图片保存失败
     */
    void showSaveError();
}
