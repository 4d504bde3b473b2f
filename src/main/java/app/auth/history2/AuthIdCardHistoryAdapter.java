/*
 * Binds each ID-card authentication history entry to one row of a list layout, showing its
 * operation text, its date string and a result label. It also supports load-more paging through
 * the library's module. The result colours and texts are looked up once, when the adapter is
 * created, and reused for every row.
 */
package app.auth.history2;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.badge.idcard.entity.AuthIdCardHisResp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class AuthIdCardHistoryAdapter extends BaseQuickAdapter<AuthIdCardHisResp.DataBean.HisBean.ListBean, BaseViewHolder>
        implements LoadMoreModule {
    private final int errorColor = ContextCompat.getColor(WzApp.getContext(), R.color.text_error);
    private final int defaultColor = ContextCompat.getColor(WzApp.getContext(), R.color.text_default_dark);
    private final String successText = WzApp.getContext().getString(R.string.tx_success);
    private final String failText = WzApp.getContext().getString(R.string.tx_fail);

    public AuthIdCardHistoryAdapter() {
        super(R.layout.item_lv_auth_idcard_history);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AuthIdCardHisResp.DataBean.HisBean.ListBean item) {
        helper.setText(R.id.auth_idcard_type_textView, item.getOp_str());
        helper.setText(R.id.auth_idcard_time_textView, item.getVeri_date_str());
        int veriRes = item.getVeri_res();
        // A veri_res of 0 shows the success text in the default colour. Any other value, such as 1
        // or -1, shows the fail text in the error colour, so there are only two outcomes.
        if (veriRes == 0) {
            helper.setText(R.id.auth_idcard_result_textView, successText);
            helper.setTextColor(R.id.auth_idcard_result_textView,defaultColor);
        } else {
            helper.setText(R.id.auth_idcard_result_textView, failText);
            helper.setTextColor(R.id.auth_idcard_result_textView,errorColor);
        }
    }
}
