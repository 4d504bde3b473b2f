/*
 * Shows a header that is either a full-width banner image from the app assets or a plain bar of
 * action-bar height, chosen once when the view is built. The constructor reads the BannerToolbar
 * attributes and calls initView. initView inflates view_banner_toolbar into this Toolbar, moves
 * the title down by the status bar height and reads the isShowBannerStatus flag from SecurePrefs.
 * A true flag leads to loadBannerImage. A false flag, or an asset that fails to open, leads to
 * applyFallbackLayout.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;

import app.util.SecurePrefs;
import app.util.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;

public class BannerToolBar extends Toolbar {
    private final Drawable bannerDrawable;
    private final String titleText;
    private TextView titleView;
    private View bottomLine;
    private ImageView bannerImage;
    private View rootView;



    public BannerToolBar(Context context) {
        this(context,null);
    }

    public BannerToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray authBanner = context.obtainStyledAttributes(attrs,R.styleable.BannerToolbar);
        bannerDrawable = authBanner.getDrawable(0);
        titleText  = authBanner.getString(1);
        authBanner.recycle();


        initView(context);
    }



    private void initView(Context context) {
       // With attachToRoot true, inflate returns this toolbar, so rootView is the toolbar itself
       // and applyFallbackLayout resizes the whole view.
       rootView = LayoutInflater.from(context).inflate(R.layout.view_banner_toolbar,this,true);
        bannerImage = (ImageView) rootView.findViewById(R.id.img_banner);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        bottomLine = rootView.findViewById(R.id.line_bottom);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        // Adding to the XML margin moves the title below the status bar; setting the params back
        // makes the change take effect.
        layoutParams.topMargin += DeviceUtils.getStatusBarHeight();
        titleView.setLayoutParams(layoutParams);

        titleView.setText(titleText);
        Object showBannerStatus = SecurePrefs.get("isShowBannerStatus", Boolean.FALSE);
        // A missing flag counts as false, so the plain bar is the default.
        boolean isShowBanner = showBannerStatus != null && (Boolean) showBannerStatus;
        if (isShowBanner){
            loadBannerImage();
        }else {
            applyFallbackLayout();
        }


    }

    private void loadBannerImage() {
        try {
            AssetManager assetManager = getContext().getAssets();
            InputStream stream = assetManager.open("ic_celebrate_banner.png");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight without decoding pixels. It
            // consumes the stream, so the asset is opened a second time for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream,null,options);
            int[] deviceSize = DeviceUtils.getScreenSize();
            // Scale the banner height to the screen width, keeping the image's aspect ratio
            int bannerHeight = (options.outHeight*deviceSize[0])/options.outWidth;
            options.inJustDecodeBounds = false;

            InputStream bitmapStream = assetManager.open("ic_celebrate_banner.png");
            Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream,new Rect(0,0,deviceSize[0], bannerHeight),options);
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) bannerImage.getLayoutParams();
            // For a 750×300 image on a 1080-pixel-wide screen, bannerHeight is 300*1080/750 = 432.
            // Multiplying before dividing keeps the integer result from losing precision early.
            layoutParams.height = bannerHeight;
            bannerImage.setLayoutParams(layoutParams);
            bannerImage.setImageBitmap(bitmap);
            stream.close();
            bitmapStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException from opening the asset falls back to the plain bar.
            applyFallbackLayout();
        }

    }
    private void applyFallbackLayout(){
        // actionBarSize comes from the current theme; if the theme lacks it, getDimension returns
        // 0 and the bar gets zero height.
        TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        float toolbarHeight = typedArray.getDimension(0, 0);
        typedArray.recycle();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) toolbarHeight);
        // New params replace whatever the parent gave, fixing the height to the action bar size.
        rootView.setLayoutParams(layoutParams);
        bottomLine.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams titleViewLayoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_text_color));
        // Constrains the title's bottom to the top of the divider that was just made visible, with
        // the dark text colour for the plain bar.
        titleViewLayoutParams.bottomToTop = R.id.line_bottom;
        titleView.setLayoutParams(titleViewLayoutParams);

    }


}
