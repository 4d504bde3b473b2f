package express.history;

import b.b.j0;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.express.entity.LoadHistoryListResp;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import h.d.a.b.a.f_2;

/**
 * Each row uses item_lv_express_history and fills sender name, order id, package item and date
 * from one HistoryListBean.
 */
public class HistoryListAdapter extends f_2<LoadHistoryListResp.HistoryListBean,
        BaseViewHolder> {
    public HistoryListAdapter() {
        super(R.layout.item_lv_express_history);
    }

    @Override
    public void n0(@j0 BaseViewHolder helper, LoadHistoryListResp.HistoryListBean item) {
        helper.setText(R.id.tv_sender, item.getName());
        helper.setText(R.id.tv_express_id, item.getOrderId());
        helper.setText(R.id.tv_sender_package, item.getItem());
        helper.setText(R.id.tv_express_time, item.getDate());
    }
}
