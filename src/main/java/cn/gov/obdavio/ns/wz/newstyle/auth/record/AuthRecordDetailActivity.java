/*
 * Renders one authentication history entry passed in the launching intent under "data", with no
 * presenter and no online mode. initData picks the result icon and text from the result code: -1
 * means out of date, 0 means success, and any other code means failure. It then fills the common
 * fields and shows or hides the identity rows by initiator type. For share-type entries, a second
 * pass by result code can overwrite those rows, decode a Base64 portrait, and choose masked or
 * unmasked name and phone through a local mask mode.
 */
package cn.gov.obdavio.ns.wz.newstyle.auth.record;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.ui.base.BasePresenter;
import app.util.Base64Utils;
import app.util.DataMasker;
import app.util.ImageUtils;
import app.util.ToastUtils;

public class AuthRecordDetailActivity extends BaseMvpActivity {

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;


    @BindView(R.id.img_result)
    public ImageView imgResult;
    @BindView(R.id.tv_auth_result)
    public TextView tvAuthResult;
    @BindView(R.id.img_portrait)
    public ImageView imgPortrait;

    @BindView(R.id.tv_auth_way)
    public TextView tvAuthWay;
    @BindView(R.id.ll_auth_way)
    public LinearLayout llAuthWay;
    @BindView(R.id.tv_auth_scene)
    public TextView tvAuthScene;

    private void onBackClick(View view) {
        finish();
    }

    @BindView(R.id.ll_auth_scene)
    public LinearLayout llAuthScene;
    @BindView(R.id.tv_other_name)
    public TextView tvOtherName;
    @BindView(R.id.ll_other_name)
    public LinearLayout llOtherName;
    @BindView(R.id.tv_card_id)
    public TextView tvCardId;
    @BindView(R.id.ll_card_id)
    public LinearLayout llCardId;
    @BindView(R.id.tv_phone_number)
    public TextView tvPhoneNumber;
    @BindView(R.id.ll_phone_number)
    public LinearLayout llPhoneNumber;
    @BindView(R.id.tv_auth_source)
    public TextView tvAuthSource;
    @BindView(R.id.ll_auth_source)
    public LinearLayout llAuthSource;
    @BindView(R.id.tv_auth_grade)
    public TextView tvAuthGrade;
    @BindView(R.id.ll_auth_grade)
    public LinearLayout llAuthGrade;
    @BindView(R.id.tv_auth_mode)
    public TextView tvAuthMode;
    @BindView(R.id.ll_auth_mode)
    public LinearLayout llAuthMode;
    @BindView(R.id.tv_create_time)
    public TextView tvCreateTime;
    @BindView(R.id.ll_create_time)
    public LinearLayout llCreateTime;
    @BindView(R.id.tv_auth_time)
    public TextView tvAuthTime;
    @BindView(R.id.ll_auth_time)
    public LinearLayout llAuthTime;
    @BindView(R.id.tv_zhenni_tips)
    public TextView tvZhenniTips;
    @BindView(R.id.copyright)
    public TextView copyright;


    /**
     * Holds the decoded portrait shown in imgPortrait. It stays null unless a share-type success
     * entry carries a portrait that decodes to an image.
     */
    private Bitmap portraitBitmap;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_record_detail;
    }

    /**
     * These are the values of the local maskMode in initData: MODE_MASKED runs the name and phone
     * through DataMasker, and 0 shows them as received.
     */
    private static final int MODE_PLAIN = 0;
    private static final int MODE_MASKED = 1;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts as MODE_MASKED. Only the share-type success branch with a non-empty portrait
        // string lowers it to 0.
        int maskMode = 1;
        // Without the extra there is nothing to show, so an error toast appears and the screen
        // finishes before any view is filled.
        if (getIntent() == null || !getIntent().hasExtra("data")) {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
            return;
        }
        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));

        AuthHistResp.HistoryBean.LogPageBean.ListBean item = getIntent().getParcelableExtra("data");
        if (item.getAuth_res_code() == -1) {
            imgResult.setImageResource(R.drawable.ic_new_auth_result_out_of_date);
            tvAuthResult.setText(R.string.tips_auth_out_of_date);
        } else if (item.getAuth_res_code() == 0) {
            imgResult.setImageResource(R.drawable.ic_new_auth_result_success);
            tvAuthResult.setText(R.string.tips_auth_success);
        } else {
            imgResult.setImageResource(R.drawable.ic_new_auth_result_fail);
            tvAuthResult.setText(R.string.tips_auth_fail);


        }
        tvAuthWay.setText(item.getRole());
        tvAuthScene.setText(item.getAuth_scene_str());
        String auth_mode_str=item.getAuth_mode_str();
        // An empty or null mode string hides the whole mode row instead of showing a blank value.
        if (TextUtils.isEmpty(auth_mode_str)){
            llAuthMode.setVisibility(View.GONE);
        }else {
            tvAuthMode.setText(auth_mode_str);
        }
        // Out-of-date entries (code -1) show a fixed literal in place of an auth time.
        if (item.getAuth_res_code() == -1) {
            tvAuthTime.setText("过期未处理");
        } else {
            tvAuthTime.setText(item.getAuth_time());
        }
        tvCreateTime.setText(item.getCreate_time());
        tvAuthGrade.setText(item.getAuth_grade());


        tvAuthSource.setText(item.getInit_tpname());
        // Initiator type 1 hides the card, name and phone rows and shows only the source name.
        // Type 0 fills the masked name and card number: when the role equals the fixed self
        // literal it uses the initiator's own fields and hides the phone row, and otherwise it
        // uses the subject's fields. Any other type leaves the rows as laid out.
        switch (item.getInitiator_type()) {
            case 1:
                llCardId.setVisibility(View.GONE);
                llOtherName.setVisibility(View.GONE);
                llPhoneNumber.setVisibility(View.GONE);
                tvAuthSource.setText(item.getInit_tpname());
                break;
            case 0:
                if (item.getRole().equals("认证本人")) {
                    tvOtherName.setText(DataMasker.maskName(item.getInit_name()));
                    tvCardId.setText(DataMasker.maskMiddle(item.getInit_idnum()));
                    llPhoneNumber.setVisibility(View.GONE);
                }else {
                    tvOtherName.setText(DataMasker.maskName(item.getFull_name()));
                    tvCardId.setText(DataMasker.maskMiddle(item.getId_num()));
                }
                break;
            default:
                break;
        }
        // Only share-type entries get this second pass. It runs after the initiator switch, so its
        // texts and visibility changes replace the ones set above.
        if ("ShareAuth".equals(item.getAuth_type())) {
            switch (item.getAuth_res_code()) {
                case 0:
                    imgPortrait.setVisibility(View.VISIBLE);
                    // An empty portrait string, an empty decode result, or bytes that do not
                    // decode to a bitmap each fall back to the placeholder drawable.
                    if (TextUtils.isEmpty(item.getPortrait())) {
                        imgPortrait.setImageResource(R.drawable.ic_auth_occupied);
                    } else {
                        byte[] data = Base64Utils.decodeBase64(item.getPortrait());
                        if (data.length != 0) {
                            portraitBitmap = ImageUtils.decodeBitmap(data);
                            if (portraitBitmap != null) {
                                imgPortrait.setImageBitmap(portraitBitmap);
                            } else {
                                imgPortrait.setImageResource(R.drawable.ic_auth_occupied);
                            }
                        } else {
                            imgPortrait.setImageResource(R.drawable.ic_auth_occupied);
                        }
                        // a portrait was supplied, so name and phone are shown unmasked
                        maskMode = 0;


                    }
                    // For the self role, the portrait made visible above is hidden again, and the
                    // name and card number are always masked. For other roles, the name and phone
                    // follow maskMode while the card number stays masked, and the tips text and
                    // phone row are made visible.
                    if (TextUtils.equals(item.getRole(),"认证本人")){
                        tvOtherName.setText(DataMasker.maskName(item.getInit_name()));
                        tvCardId.setText(DataMasker.maskMiddle(item.getInit_idnum()));
                        imgPortrait.setVisibility(View.GONE);
                    }else {
                        tvOtherName.setText(maskMode == MODE_MASKED ? DataMasker.maskName(item.getFull_name()) : item.getFull_name());
                        tvCardId.setText(DataMasker.maskMiddle(item.getId_num()));
                        tvZhenniTips.setVisibility(View.VISIBLE);
                        llPhoneNumber.setVisibility(View.VISIBLE);
                        tvPhoneNumber.setText(maskMode == MODE_MASKED ? DataMasker.maskPhone(item.getPhone_num()) : item.getPhone_num());
                    }

                    break;
                // Out-of-date share entries hide the name, card, grade and mode rows.
                case -1:
                    llOtherName.setVisibility(View.GONE);
                    llCardId.setVisibility(View.GONE);
                    llAuthGrade.setVisibility(View.GONE);
                    llAuthMode.setVisibility(View.GONE);
                    break;
                // Any other result code masks the name and card number, and for roles other than
                // self it also hides the phone row.
                default:
                    if (TextUtils.equals(item.getRole(),"认证本人")){
                        tvOtherName.setText(DataMasker.maskName(item.getInit_name()));
                        tvCardId.setText(DataMasker.maskMiddle(item.getInit_idnum()));
                    }else {
                        tvOtherName.setText(DataMasker.maskName(item.getFull_name()));
                        tvCardId.setText(DataMasker.maskMiddle(item.getId_num()));
                        llPhoneNumber.setVisibility(View.GONE);
                    }
                    break;
            }

        }

    }


    @Override
    public void initView() {
        toolbar.setTitle(R.string.title_history_detail);
        toolbar.setOnLeftButtonClickListener(view -> onBackClick(view));
    }
}
