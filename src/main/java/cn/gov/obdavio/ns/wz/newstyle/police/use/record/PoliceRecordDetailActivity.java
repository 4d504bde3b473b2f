/*
 * Shows the details of one examine record, received as a Parcelable under the "data" intent extra.
 * bindRecord picks one of three layouts: reservation details when the reservation flag extra is
 * set, a masked ID number for members, or addresses, visit state and remarks for non-members.
 * Name, sex, examine time and the pass or fail seal are filled for every record. The avatar comes
 * from a Base64 string and falls back to a default drawable. The decoded bitmap is kept so
 * releaseOnExit can recycle it, and createPresenter returns null.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.record;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.ExamineRecordsEntity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.ui.base.BasePresenter;
import app.util.Base64Utils;
import app.util.DataMasker;
import app.util.DateUtils;
import app.util.ToastUtils;

import java.util.List;

public class PoliceRecordDetailActivity extends BaseMvpActivity {

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.img_avatar)
    public ImageView imgAvatar;
    @BindView(R.id.edt_name)
    public TextView edtName;
    @BindView(R.id.edt_sex)
    public TextView edtSex;
    @BindView(R.id.tx_id_num)
    public TextView txIdNum;
    @BindView(R.id.edt_id_num)
    public TextView edtIdNum;
    @BindView(R.id.img_union)
    public ImageView imgUnion;
    @BindView(R.id.group_card_id)
    public Group cardIdGroup;
    @BindView(R.id.group_examine_normal_info)
    public Group examineNormalGroup;
    @BindView(R.id.edt_address)
    public TextView edtAddress;
    @BindView(R.id.edt_visitState)
    public TextView edtVisitState;
    @BindView(R.id.edt_remark)
    public TextView edtRemark;
    @BindView(R.id.edt_examineTime)
    public TextView edtExamineTime;
    @BindView(R.id.img_icon)
    public ImageView imgIcon;
    @BindView(R.id.img_point)
    public ImageView imgPoint;
    @BindView(R.id.ll_police)
    public RelativeLayout tvPolice;
    @BindView(R.id.copyright)
    public TextView copyright;
    @BindView(R.id.group_reservation_info)
    public Group reservationGroup;
    @BindView(R.id.tv_reservation_time)
    public TextView tvReservationTime;
    @BindView(R.id.tv_reservation_name)
    public TextView tvReservationName;
    @BindView(R.id.tv_reservation_address)
    public TextView tvReservationAddress;

    private Bitmap avatarBitmap;
    private Drawable defaultAvatar;
    /**
     * Keeps the raw Base64 head string from the record.
     */
    private String avatarBase64;
    private boolean isReservation = false;
    public static final String reservationCheckTypeKey = "saveIsReservationCheckTypeKey";

    /**
     * Runs once, after the first layout pass, and removes itself at the end.
     */
    private void adjustUnionMargin() {
        imgUnion.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the bounds are decoded, so no pixel memory is allocated and
                        // outWidth/outHeight give the drawable's decoded size.
                        options.inJustDecodeBounds = true;
                        options.inDither = true;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_union, options);
                        final int imgW = options.outWidth;
                        final int imgH = options.outHeight;

                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) imgUnion.getLayoutParams();
                        // Negative top and right margins of half the image size shift the badge up
                        // and to the right so that it straddles its anchor corner. For example, an
                        // 80x60 image gives a top margin of -30 and a right margin of -40.
                        p.setMargins(0, -imgH / 2, -imgW / 2, 0);
                        imgUnion.setLayoutParams(p);

                        imgUnion.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @OnClick(R.id.imgAvatar)
    public void onViewClicked() {
    }

    private void onLeftButtonClick(View v) {
        finish();
    }

    private void bindRecord(ExamineRecordsEntity entity) {
        if (null == entity) {
            return;
        }

        // defaultAvatar is assigned in initView, and each fallback below uses it.
        if (TextUtils.isEmpty(entity.getHeadStr())) {
            imgAvatar.setImageDrawable(defaultAvatar);
        } else {
            avatarBase64 = entity.getHeadStr();
            imgAvatar.setVisibility(View.VISIBLE);

            final byte[] avatar = Base64Utils.decode(entity.getHeadStr());
            // A string that decodes to zero bytes falls back to the default avatar instead of
            // decoding an empty bitmap.
            if (avatar.length == 0) {
                imgAvatar.setImageDrawable(defaultAvatar);
            } else {
                // The bitmap is kept in avatarBitmap so releaseOnExit can recycle it.
                final Bitmap bmp = avatarBitmap = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
                imgAvatar.setImageBitmap(bmp);
            }
        }

        edtName.setText(DataMasker.maskName(entity.getFullName()));//姓名
        // Only 1 maps to the male label; any other value shows the female label.
        edtSex.setText(getString(entity.getSex() == 1 ? R.string.text_sex_man : R.string.text_sex_women));

        if (isReservation) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) edtName.getLayoutParams();
            // LayoutParams margins are in raw pixels, so 60 is not scaled by screen density.
            params.topMargin = 60;
            edtName.setLayoutParams(params);
            tvPolice.setVisibility(View.GONE);
            cardIdGroup.setVisibility(View.GONE);
            examineNormalGroup.setVisibility(View.GONE);
            reservationGroup.setVisibility(View.VISIBLE);
            tvReservationTime.setText(entity.getActivitySessionTime());
            tvReservationName.setText(entity.getActivityName());
            tvReservationAddress.setText(entity.getAddress());

        } else if (entity.isMember()) {//会员
            cardIdGroup.setVisibility(View.VISIBLE);
            examineNormalGroup.setVisibility(View.GONE);
            imgUnion.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the point image's space in the layout, unlike GONE.
            imgPoint.setVisibility(View.INVISIBLE);

            edtIdNum.setText(DataMasker.maskIdCard(entity.getIdNum()));
        } else {// 非会员
            cardIdGroup.setVisibility(View.GONE);
            examineNormalGroup.setVisibility(View.VISIBLE);
            edtAddress.setText(joinAddresses(entity.getAddressSet()));

            // An empty or null status shows "-". "1" and "0" map to the come and leave labels, and
            // any other non-empty value shows the refuse label.
            if (TextUtils.isEmpty(entity.getVisitorStatus())) {
                edtVisitState.setText("-");
            } else {
                if ("1".equals(entity.getVisitorStatus())) {
                    edtVisitState.setText(getString(R.string.police_visit_come));
                } else if ("0".equals(entity.getVisitorStatus())) {
                    edtVisitState.setText(getString(R.string.police_visit_leave));
                } else {
                    edtVisitState.setText(getString(R.string.police_visit_refuse));
                }

            }

            if (TextUtils.isEmpty(entity.getRemarks())) {
                edtRemark.setText("-");
            } else {
                edtRemark.setText(entity.getRemarks());
            }
        }

        // The time and seal are set for every branch, including reservation records.
        edtExamineTime.setText(DateUtils.formatTimestamp(DateUtils.dateTimeFormat, entity.getExamineTime()));

        if (entity.isExamineResult()) {
            imgIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_seal_normal_auth_success));
        } else {
            imgIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_seal_normal_auth_fail));
        }
    }

    public static final String SLASH = "/";

    public static final String DASH = "-";

    public String joinAddresses(List<String> addresses) {
        // A null or empty list yields DASH. Otherwise the entries are joined with SLASH between
        // them and none at the ends, e.g. ["A","B","C"] gives "A/B/C" and ["A"] gives "A".
        if (null == addresses || addresses.size() == 0) {
            return DASH;
        }
        StringBuilder sb = new StringBuilder();

        int rlt = sb.length();
        if (rlt != 0) {
            sb.delete(0, sb.length());
        }

        for (int i = 0; i < addresses.size(); ++i) {
            sb.append(addresses.get(i));
            if (i != addresses.size() - 1) {
                sb.append(SLASH);
            }
        }

        return sb.toString();
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_police_record_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() == null || !getIntent().hasExtra("data")) {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
        } else {
            // The flag must be read before bindRecord, because bindRecord chooses the reservation
            // layout from it.
            isReservation = getIntent().getBooleanExtra(reservationCheckTypeKey, false);
            bindRecord((ExamineRecordsEntity) getIntent().getParcelableExtra("data"));
        }
        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    @Override
    public void releaseOnExit() {
        // release bitmap
        if (null != avatarBitmap && !avatarBitmap.isRecycled()) {
            // The isRecycled check keeps a second release from recycling the same bitmap twice.
            avatarBitmap.recycle();
        }
        avatarBitmap = null;
        super.releaseOnExit();
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(this::onLeftButtonClick);
        toolbar.setTitle(R.string.title_police_history_detail);
        defaultAvatar = ContextCompat.getDrawable(PoliceRecordDetailActivity.this, R.drawable.ic_auth_occupied);
        adjustUnionMargin();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
