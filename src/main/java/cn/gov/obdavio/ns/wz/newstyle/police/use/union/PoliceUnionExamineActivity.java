/*
 * Shows the identity that the caller passes as an IdInfo extra: an avatar decoded from a Base64
 * string, a masked name, the sex and a masked ID number. If the extra is missing or null, the page
 * shows an error toast and closes. The next button closes the page with RESULT_SCAN_PAGE and back
 * closes it with 0, so the caller can tell the two apart. No presenter is used; the decoded avatar
 * bitmap is owned here and is recycled in releaseOnExit.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.union;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.ui.base.BasePresenter;
import app.util.Base64Utils;
import app.util.DataMasker;
import app.util.ToastUtils;

public class PoliceUnionExamineActivity extends BaseMvpActivity {
    public static final String EXTRA_EXAMINE_ID_INFO = "examineIdInfoKey";
    public static final String EMPTY_PLACEHOLDER = "-";

    @BindView(R.id.img_avatar)
    public ImageView imgAvatar;
    @BindView(R.id.edt_name)
    public TextView edtName;
    @BindView(R.id.edt_sex)
    public TextView edtSex;
    @BindView(R.id.edt_card_num)
    public TextView edtCardNum;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.img_union)
    public ImageView imgUnion;
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    private Bitmap avatarBitmap;

    /**
     * 根据ic_union资源的实际像素, 调整imgUnion的外边距, 使其向上、向右各偏移半个图片的高度和宽度
     */
    private void adjustUnionImageMargin() {
        // The margins are set after a layout pass, once imgUnion has layout params, and the
        // listener then removes itself.
        imgUnion.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                BitmapFactory.Options ops = new BitmapFactory.Options();
                // With inJustDecodeBounds only the size is read and no pixels are allocated; for a
                // resource, outWidth and outHeight are already scaled for the screen density.
                ops.inJustDecodeBounds = true;
                ops.inDither = true;
                ops.inPreferredConfig = Bitmap.Config.RGB_565;
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_union, ops);
                int outWidth = ops.outWidth;
                int outHeight = ops.outHeight;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgUnion.getLayoutParams();
                // For an 80x60 px drawable the margins become top -30 and right -40, so the badge
                // moves up 30 px and 40 px to the right of where it would sit.
                layoutParams.setMargins(
                        0,
                        -(outHeight/ 2),
                        -(outWidth / 2), 0);
                imgUnion.setLayoutParams(layoutParams);
                // Without removal the margins would be recomputed on every later layout of the
                // view tree.
                imgUnion.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (null == getIntent() || !getIntent().hasExtra(EXTRA_EXAMINE_ID_INFO)) {
            ToastUtils.showShortRes(R.string.text_unknow_error);
            finish();
            return;
        }

        IdInfo examineIdInfo = getIntent().getParcelableExtra(EXTRA_EXAMINE_ID_INFO);

        if (null == examineIdInfo) {
            ToastUtils.showShortRes(R.string.text_unknow_error);
            finish();
            return;
        }

        // TextUtils.isEmpty is true for both null and "", and both show the placeholder image.
        if (TextUtils.isEmpty(examineIdInfo.getHeadStr())) {
            imgAvatar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_auth_occupied));
        } else {
            imgAvatar.setVisibility(View.VISIBLE);
            byte[] newImage = Base64Utils.decode(examineIdInfo.getHeadStr());
            // A head string that decodes to zero bytes also falls back to the placeholder.
            if (newImage.length != 0) {
                avatarBitmap = BitmapFactory.decodeByteArray(newImage, 0, newImage.length);
                imgAvatar.setImageBitmap(avatarBitmap);
            } else {
                imgAvatar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_auth_occupied));
            }
        }

        edtName.setText(DataMasker.maskName(examineIdInfo.getFullName()));

        if (TextUtils.isEmpty(examineIdInfo.getSex())) {
            edtSex.setText(EMPTY_PLACEHOLDER);
        } else {
            // Only "1" maps to man; any other non-empty value, such as "2" or "0", maps to women.
            edtSex.setText(getString("1".equals(examineIdInfo.getSex()) ? R.string.text_sex_man : R.string.text_sex_women));
        }

        edtCardNum.setText(DataMasker.maskIdNumber(examineIdInfo.getIdNum()));
    }

    @Override
    public void releaseOnExit() {
        super.releaseOnExit();

        // recycle frees the pixel memory at once, and the isRecycled check skips a bitmap that is
        // already recycled; clearing the field turns any later call into a no-op.
        if (null != avatarBitmap && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
        avatarBitmap = null;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.title_union_info);
        toolbar.setOnLeftButtonClickListener(view -> onBackClick(view));
        adjustUnionImageMargin();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_police_examine_union_info;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // 0 equals Activity.RESULT_CANCELED, so the caller gets no scan-page code after a back
        // press.
        setResult(0);
        super.onBackPressed();
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        setResult(PoliceMainActivity.RESULT_SCAN_PAGE);
        finish();
    }
}
