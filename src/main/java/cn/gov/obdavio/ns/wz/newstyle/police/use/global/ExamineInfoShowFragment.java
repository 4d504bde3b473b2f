/*
 * Shows one person's identity record and lets the officer choose a visit outcome and enter text,
 * then hands both to an OnSubmitListener when the next button is pressed. The record shows a
 * masked name, the sex, an avatar decoded from Base64 and the address parts joined by slashes.
 * Data comes from the arguments ("data" parcelable and "address" list) in initData, or from saved
 * state in onViewCreated after recreation. Both paths go through showExamineInfo, which first
 * resets every view. The chosen outcome lives in the static visitState field, so all instances
 * share it and every reset clears it.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.global;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.BaseMvpFragment;
import app.util.Base64Utils;
import app.util.DataMasker;
import app.util.DensityUtils;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.LengthCountEditText;

import java.util.List;

/**
 * 显示实名信息
 */
public class ExamineInfoShowFragment extends BaseMvpFragment {

    /**
     * Bundle keys written by onSaveInstanceState and read in onViewCreated to carry the record and
     * the displayed address text across recreation.
     */
    private static final String INFO_KEY = "saveExamineInfoKey";
    private static final String ADDRESS_KEY = "saveExamineAddressKey";
    public static final String ADDRESS_SEPARATOR = "/";
    public static final String EMPTY_PLACEHOLDER = "-";
    /**
     * Codes that the radio listener stores in visitState and that onSubmit receives: rb_visit,
     * rb_leave and rb_refuse give these three values in order.
     */
    public static final String VISIT_STATE_VISIT = "1";
    public static final String VISIT_STATE_LEAVE = "0";
    public static final String VISIT_STATE_REFUSE = "2";

    private IdInfo idInfo;

    @BindView(R.id.cst_examine_info)
    public ConstraintLayout cstExamineInfo;

    @BindView(R.id.img_avatar)
    public ImageView imgAvatar;
    @BindView(R.id.edt_name)
    public TextView edtName;
    @BindView(R.id.edt_sex)
    public TextView edtSex;
    @BindView(R.id.edt_address)
    public TextView edtAddress;
    @BindView(R.id.edt_visitState)
    public TextView edtVisitState;
    @BindView(R.id.rb_visit)
    public RadioButton rbVisit;
    @BindView(R.id.rb_leave)
    public RadioButton rbLeave;
    @BindView(R.id.rb_refuse)
    public RadioButton rbRefuse;
    @BindView(R.id.rg_visitState)
    public RadioGroup rgVisitState;
    @BindView(R.id.lengthCountEditText)
    public LengthCountEditText lengthCountEditText;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.line_address)
    public View lineAddress;
    @BindView(R.id.tx_address)
    public AlignTextView txAddress;


    /**
     * Static, so the selection is shared across instances and onViewClicked reads it directly.
     * Null or empty means no outcome has been chosen yet.
     */
    public static String visitState;

    private Drawable placeholderAvatar;
    /**
     * Holds the decoded avatar so it can be recycled on the next reset or when the view is
     * destroyed.
     */
    private Bitmap avatarBitmap;

    private OnSubmitListener submitListener;

    /**
     * Reused by every formatAddress call and emptied at the start of each one.
     */
    private StringBuilder addressBuilder;

    /**
     * Runs at the start of showExamineInfo. The placeholder replaces the old bitmap in the
     * ImageView before that bitmap is recycled. The field keeps its reference after recycling, so
     * the isRecycled check stops a second recycle.
     */
    private void resetViews() {
        // 把ui 都恢复到原始状态
        visitState = null;
        rgVisitState.clearCheck();
        imgAvatar.setImageDrawable(placeholderAvatar);
        edtName.setText("");
        edtSex.setText("");
        edtAddress.setText("");
        lengthCountEditText.clearContent();
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_police_show_examine_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Skipped on restore, which onViewCreated handles, and when the fragment has no arguments.
        if (savedInstanceState != null || getArguments() == null)
            return;
        final Bundle bundle = getArguments();
        idInfo = bundle.getParcelable("data");
        final List<String> address = bundle.getStringArrayList("address");
        showExamineInfo(idInfo, address);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 从保存的状态恢复
        if (savedInstanceState != null) {
            idInfo = savedInstanceState.getParcelable(INFO_KEY);
            showExamineInfo(idInfo, null);
            final String address = savedInstanceState.getString(ADDRESS_KEY);
            if (!TextUtils.isEmpty(address)) {
                edtAddress.setText(address);
            }
        }
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void initView() {
        // Loaded here because resetViews and showExamineInfo both fall back to this drawable.
        placeholderAvatar = ContextCompat.getDrawable(activity, R.drawable.ic_auth_occupied);

        rgVisitState.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the three known buttons set a value. clearCheck fires this listener with
                // -1, which matches no case, so visitState keeps the null that the caller just
                // set.
                switch (checkedId) {
                    case R.id.rb_visit:
                        visitState = VISIT_STATE_VISIT;
                        break;

                    case R.id.rb_leave:
                        visitState = VISIT_STATE_LEAVE;
                        break;

                    case R.id.rb_refuse:
                        visitState = VISIT_STATE_REFUSE;
                        break;
                }
            }
        });

        // Waits for a layout pass in which txAddress is taller than its text size, then uses the
        // difference as the top margin of lineAddress and removes itself, so the change happens
        // once. Example: height 60 and text size 42 give 18, and dpToPx(18) becomes the margin. A
        // pass with a difference of zero or less leaves the listener in place for the next layout.
        txAddress.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final float fontHeight = txAddress.getHeight() - txAddress.getTextSize();
                if (fontHeight <= 0)
                    return;
                final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams ) lineAddress.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dpToPx((int) fontHeight);
                lineAddress.setLayoutParams(layoutParams);
                txAddress.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Joins the parts with "/" and no trailing separator: ["A", "B", "C"] gives "A/B/C" and ["A"]
     * gives "A". A null or empty list gives "-". A null element is appended as "null" by
     * StringBuilder.
     */
    public String formatAddress(final List<String> address) {
        if (address == null || address.size() == 0) {
            return EMPTY_PLACEHOLDER;
        }
        if (addressBuilder == null) {
            addressBuilder = new StringBuilder();
        }
        if (addressBuilder.length() != 0) {
            addressBuilder.delete(0, addressBuilder.length());
        }
        int index = 0;
        for (final String addr : address) {
            addressBuilder.append(addr);
            // The index tracks position because the loop is a for-each; the separator is left out
            // only after the last element.
            if (index != (address.size() - 1)) {
                addressBuilder.append(ADDRESS_SEPARATOR);
            }
            index++;
        }
        return addressBuilder.toString();
    }

    @Override
    public void onDestroyView() {
        // Frees the avatar pixels along with the view, and nulling the field drops the reference.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
        avatarBitmap = null;
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        // Drops the host's callback so the detached fragment no longer holds it.
        if (submitListener != null) {
            submitListener = null;
        }
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // The address is saved as the displayed text rather than as the list, so a restore needs
        // no parts. Empty text is not stored.
        outState.putParcelable(INFO_KEY, idInfo);
        if (!TextUtils.isEmpty(edtAddress.getText().toString())) {
            outState.putString(ADDRESS_KEY, edtAddress.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 显示实名信息
     */
    public void showExamineInfo(final IdInfo idInfo, final List<String> address) {
        // Every call starts from cleared views, so a null record leaves only the placeholder and
        // empty fields.
        resetViews();
        if (idInfo == null)
            return;
        this.idInfo = idInfo;

        // An empty Base64 string, or one that decodes to zero bytes, shows the placeholder.
        // Otherwise the decoded bitmap is kept in avatarBitmap for later recycling.
        if (TextUtils.isEmpty(idInfo.getHeadStr())) {
            imgAvatar.setImageDrawable(placeholderAvatar);
        } else {
            imgAvatar.setVisibility(View.VISIBLE);
            final byte[] avatar = Base64Utils.decode(idInfo.getHeadStr());
            if (avatar.length != 0) {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
                avatarBitmap = bitmap;
                imgAvatar.setImageBitmap(bitmap);
            } else {
                imgAvatar.setImageDrawable(placeholderAvatar);
            }
        }
        edtName.setText(DataMasker.maskName(idInfo.getFullName()));
        // Sex code "1" shows the male label, any other non-empty value shows the female label, and
        // an empty value shows "-".
        if (TextUtils.isEmpty(idInfo.getSex())) {
            edtSex.setText(EMPTY_PLACEHOLDER);
        } else {
            edtSex.setText(getString("1".equals(idInfo.getSex()) ? R.string.text_sex_man : R.string.text_sex_women));
        }


        edtAddress.setText(formatAddress(address));
        // Clears the outcome again so each newly shown record needs a fresh choice before
        // submitting.
        visitState = null;
        rgVisitState.clearCheck();
    }

    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }


    /**
     * Receives the chosen visit code and the lengthCountEditText content; the parameter is named
     * address but carries that edit text.
     */
    public interface OnSubmitListener {
        void onSubmit(String visitState, String address);
    }

    /**
     * The avatar click matches no case and does nothing. Next is blocked with an error message
     * while no outcome is chosen, and the listener is called only if one was set.
     */
    @OnClick({R.id.img_avatar, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                if (TextUtils.isEmpty(ExamineInfoShowFragment.visitState)) {
                    activity.showErrorMessage(getString(R.string.text_police_examine_need_complement), null);
                    return;
                }
                if (submitListener != null)
                    submitListener.onSubmit(visitState, lengthCountEditText.getEditTextContent());
                break;
        }
    }
}
