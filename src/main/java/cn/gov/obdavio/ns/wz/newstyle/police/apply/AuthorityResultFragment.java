/*
 * Shows the outcome of an authority application as an image whose selected state marks success,
 * plus two tip lines. onFragmentShow reads an optional OccupationInfo argument under "IntentData"
 * to choose between the success view and the manager-verify view. showSuccessResult forces the
 * success view without reading arguments.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.OccupationInfo;

import app.ui.base.BaseMvpFragment;

public class AuthorityResultFragment extends BaseMvpFragment {
    @BindView(R.id.img_result)
    public ImageView imgResult;
    @BindView(R.id.tv_tips_one)
    public TextView tvTipsOne;
    @BindView(R.id.tv_tips_two)
    public TextView tvTipsTwo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_authority_result;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onFragmentShow() {
        // Example: no arguments, a null OccupationInfo or a status other than 1 all give success.
        // Status 1 with state 0 leaves the image unselected and shows both stop tips. Status 1
        // with any other state leaves the tip texts unchanged.
        boolean isSuccess;
        if (getArguments() == null) {
            isSuccess = true;
        } else {
            OccupationInfo occupationInfo = getArguments().getParcelable("IntentData");
            if (occupationInfo != null && occupationInfo.getManagerVerifyStatus() == 1) {
                isSuccess = false;
                tvTipsTwo.setVisibility(View.VISIBLE);
                //停用态
                if (occupationInfo.getState() == 0) {
                    tvTipsOne.setText(getString(R.string.text_authority_stop_tips_one));
                    tvTipsTwo.setText(getString(R.string.text_authority_stop_tips_two));
                }
            } else {
                isSuccess = true;
            }
        }
        imgResult.setSelected(isSuccess);
        if (isSuccess) {
            tvTipsOne.setText(getString(R.string.text_apply_success));
            tvTipsTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Writes to bound views, which is why AuthorityApplyActivity calls it only once the fragment
     * is added.
     */
    public void showSuccessResult() {
        imgResult.setSelected(true);
        tvTipsOne.setText(getString(R.string.text_apply_success));
        tvTipsTwo.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A page shown first (never hidden) gets no onHiddenChanged, so its state is drawn here.
        onFragmentShow();
    }
}
