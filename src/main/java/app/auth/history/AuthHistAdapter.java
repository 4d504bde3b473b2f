/*
 * Binds authentication history records into item_lv_history rows and supports load-more paging
 * through LoadMoreModule. convert fills in the role, the scene label, a time and a result label
 * for each record. Text colors are picked from three colors that are resolved once, when the
 * adapter is created, rather than on every bind.
 */
package app.auth.history;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class AuthHistAdapter extends BaseQuickAdapter<AuthHistResp.HistoryBean.LogPageBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    private final int mainColor = ContextCompat.getColor(WzApp.getContext(), R.color.main);
    private final int blackTextColor = ContextCompat.getColor(WzApp.getContext(), R.color.black_text);
    private final int grayColor = ContextCompat.getColor(WzApp.getContext(), R.color.app_gray);


    public AuthHistAdapter() {
        super(R.layout.item_lv_history);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AuthHistResp.HistoryBean.LogPageBean.ListBean item) {
        holder.setText(R.id.tv_auth_target, item.getRole());
        // Only the literal role 认证本人 gets black text; every other role uses the main color.
        if ("认证本人".equals(item.getRole())) {
            holder.setTextColor(R.id.tv_auth_target, blackTextColor);
        } else {
            holder.setTextColor(R.id.tv_auth_target, mainColor);
        }
        holder.setText(R.id.tv_auth_mode, item.getAuth_scene_str());
        // Result code -1 shows create_time; every other code shows auth_time.
        if (item.getAuth_res_code() == -1) {
            holder.setText(R.id.tv_auth_time, item.getCreate_time());
        } else {
            holder.setText(R.id.tv_auth_time, item.getAuth_time());
        }

        // Code 0 shows success in black and -1 shows expired in gray. Any other code, for example
        // 3, falls through to failure in the main color.
        if (item.getAuth_res_code() == 0) {
            holder.setText(R.id.tv_auth_result, R.string.tx_success).setTextColor(R.id.tv_auth_result, blackTextColor);
        } else if (item.getAuth_res_code() == -1) {
            holder.setText(R.id.tv_auth_result, R.string.tx_expire).setTextColor(R.id.tv_auth_result, grayColor);
        } else {
            holder.setText(R.id.tv_auth_result, R.string.tx_fail).setTextColor(R.id.tv_auth_result, mainColor);
        }
    }
}
