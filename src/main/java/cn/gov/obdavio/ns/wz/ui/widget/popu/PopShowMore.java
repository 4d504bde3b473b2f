/*
 * Content of a "more" popup with three actions: open TorveTorActivity, log out, and share. Every
 * action calls closePopup, which subclasses implement along with logout. logout runs before the
 * popup closes, while the other two actions close it first. Sharing opens the share board centered
 * with six target platforms and reports back through this view's UMShareListener methods. Success
 * shows a toast, an error shows a toast chosen by platform and logs the throwable, and start and
 * cancel do nothing.
 */
package cn.gov.obdavio.ns.wz.ui.widget.popu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.torvetor2.TorveTorActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

@SuppressLint("ViewConstructor")
public abstract class PopShowMore extends LinearLayout implements UMShareListener {

    /**
     * Needed both to start the activity and to host the share board.
     */
    private Activity activity;

    public PopShowMore(Activity context) {
        super(context);
        initView(context);
    }

    private void initView(Activity context) {
        this.activity = context;
        View.inflate(context, R.layout.pop_more, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.more_to_torvetor)
    public void onMoreToTorveTor(View view) {
        closePopup();

        Intent torvetor = new Intent();
        torvetor.setClass(activity, TorveTorActivity.class);
        activity.startActivity(torvetor);
    }

    @OnClick(R.id.more_to_exit)
    public void onMoreToLogout(View view) {
        logout();
        closePopup();
    }

    @OnClick(R.id.more_to_share)
    public void onClick() {
        closePopup();
        share();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    private void share() {
        // The thumbnail is decoded from the ic_app_rect drawable again on each share.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_app_rect);

        ShareBoardConfig config =
                new ShareBoardConfig();
        // A centered board with plain item backgrounds and no title, showing the cancel button and
        // page indicator.
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setTitleVisibility(false);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(true);

        // A web-page share carrying a title, a description and the decoded thumbnail.
        UMWeb image =
                new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=cn.gov.obdavio.ns" +
                        ".wz");
        image.setTitle("微警认证");
        image.setThumb(new UMImage(activity, bitmap));
        image.setDescription("微警认证让您远离网络诈骗、虚假信息，让互联网更安全！");

        // Only the six listed platforms appear. setCallback(this) routes results to onStart,
        // onResult, onError and onCancel in this class.
        new ShareAction(activity).withMedia(image).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QZONE)
                .setCallback(this).open(config);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // QQ and Qzone share one message and the three WeChat targets share another. Sina shows a
        // literal text, and any other platform shows no toast.
        if (SHARE_MEDIA.QQ.equals(share_media)) {
            Toast.makeText(activity, R.string.not_install_qq, Toast.LENGTH_SHORT).show();
        } else if (SHARE_MEDIA.QZONE.equals(share_media)) {
            Toast.makeText(activity, R.string.not_install_qq, Toast.LENGTH_SHORT).show();
        } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
            Toast.makeText(activity, R.string.not_install_wechat, Toast.LENGTH_SHORT).show();
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
            Toast.makeText(activity, R.string.not_install_wechat, Toast.LENGTH_SHORT).show();
        } else if (SHARE_MEDIA.WEIXIN_FAVORITE.equals(share_media)) {
            Toast.makeText(activity, R.string.not_install_wechat, Toast.LENGTH_SHORT).show();
        } else if (SHARE_MEDIA.SINA.equals(share_media)) {
            Toast.makeText(activity, "error_SINA", Toast.LENGTH_SHORT).show();
        }
        // The throwable may be null; only its message is logged, under the tag "throw".
        if (throwable != null) {
            Log.d("throw", "throw:" + throwable.getMessage());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }

    public abstract void logout();

    public abstract void closePopup();
}
