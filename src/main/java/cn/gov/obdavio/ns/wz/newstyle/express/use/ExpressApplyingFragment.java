/*
 * Shows the registered courier's details while the registration is in review. It reads them from
 * the host ExpressMainActivity, not from fragment arguments.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.use;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpUserResp;
import app.ui.base.BaseMvpFragment;

public class ExpressApplyingFragment extends BaseMvpFragment {

    @BindView(R.id.img_result)
    public ImageView imgResult;
    @BindView(R.id.tv_company_name)
    public TextView tvCompanyName;
    @BindView(R.id.tv_offline_point)
    public TextView tvOfflinePoint;
    @BindView(R.id.tv_courier_num)
    public TextView tvCourierNum;
    @BindView(R.id.tv_phone_num)
    public TextView tvPhoneNum;
    @BindView(R.id.tv_expire_time)
    public TextView tvExpireTime;


    @Override
    public void initData(Bundle arguments) {

    }

    @Override
    public void initView() {
        // The cast requires the host to be ExpressMainActivity. The record is used without a null
        // check, so the activity must have loaded it before this view is built.
        ExpUserResp expUserResp = ((ExpressMainActivity) activity).getExpUserResp();
        tvCompanyName.setText(expUserResp.getCompany());
        tvOfflinePoint.setText(expUserResp.getPoint());
        tvCourierNum.setText(expUserResp.getNumber());
        tvPhoneNum.setText(expUserResp.getMobile_num());
        // The due time is wrapped in a fixed pattern, so a due time of D shows as 至 D 止.
        tvExpireTime.setText(String.format("至 %s 止", expUserResp.getDueTime()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_express_applying;
    }

    @Override
    public void onFragmentShow() {

    }
}
