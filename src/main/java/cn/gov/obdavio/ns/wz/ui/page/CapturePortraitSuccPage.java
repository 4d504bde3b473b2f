/*
 * Shows the captured portrait after a successful face capture: setBitmap decodes the given image
 * bytes into the image view from its layout. reset, required by LoginPageListener, does nothing
 * here.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.gov.obdavio.ns.wz.R;

/**
 * 拍照或照相成功界面
 *
 */
public class CapturePortraitSuccPage extends RelativeLayout implements LoginPageListener {

    private ImageView captureImage;

    public CapturePortraitSuccPage(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.page_detect_face_success, this);
        captureImage = (ImageView) findViewById(R.id.capture_result);
    }

    @Override
    public void reset() {

    }

    /**
     * 显示拍照成功图片
     */
    public void setBitmap(byte[] imageData) {
        // decodeByteArray returns null for bytes it cannot decode, and the image view then shows
        // nothing. A null array throws when its length is read.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        captureImage.setImageBitmap(bitmap);
    }
}
