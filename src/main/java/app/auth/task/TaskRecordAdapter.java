/*
 * Binds pending authentication tasks into rows that show the source, the role and an action
 * button, and counts down to each task's expiry. The button is registered as a child click view.
 * convert first re-enables it with its default label, then disables it with the expired label,
 * either at once when the expiry time has already passed or when the countdown finishes.
 */
package app.auth.task;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.widget.MessageCountDownView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.DateUtils;
import app.util.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class TaskRecordAdapter extends BaseQuickAdapter<AuthHistResp.TaskBean.AuthPageBean, BaseViewHolder> {


    public TaskRecordAdapter() {
        super(R.layout.item_auth_task_record);
        addChildClickViewIds(R.id.tv_auth_state);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AuthHistResp.TaskBean.AuthPageBean taskBean) {
        // Reset to enabled on every bind, because a recycled holder may still carry the disabled,
        // expired state of an earlier task.
        holder.setText(R.id.tv_from, String.format("来源：%s", taskBean.getSource_name())).setText(R.id.tv_type, taskBean.getRole()).setText(R.id.tv_auth_state, "马上认证").setEnabled(R.id.tv_auth_state, true);

        MessageCountDownView messageCountDownView = holder.getView(R.id.msg_view);
        long expireMills = DateUtils.parseTimeMillis(DateUtils.dateTimeFormat, taskBean.getAuth_expire_time());
        long nowMills = DateUtils.now();
        Logger.log("adaptertime", "expireMills:" + expireMills, "nowMills:" + nowMills);
        if (expireMills - nowMills < 0) {
            holder.setEnabled(R.id.tv_auth_state, false).setText(R.id.tv_auth_state, "已过期");
        } else {
            messageCountDownView.setDate(expireMills);
            messageCountDownView.setCountDownFinishListener(() -> {
                holder.setEnabled(R.id.tv_auth_state, false).setText(R.id.tv_auth_state, "已过期");
            });
        }
    }
}
