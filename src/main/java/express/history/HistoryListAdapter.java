/*
 * Binds history entries to rows of the item_lv_express_history layout, copying name, order id,
 * item and date into four text views. Implementing LoadMoreModule gives the adapter the library's
 * load-more support for paged lists.
 */
package express.history;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.express.entity.LoadHistoryListResp;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class HistoryListAdapter extends BaseQuickAdapter<LoadHistoryListResp.HistoryListBean,
        BaseViewHolder> implements LoadMoreModule {
    public HistoryListAdapter() {
        super(R.layout.item_lv_express_history);
    }

    /**
     * BaseQuickAdapter calls this for each row it binds, and values are written as the bean
     * returns them, without formatting.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, LoadHistoryListResp.HistoryListBean item) {
        helper.setText(R.id.tv_sender, item.getName());
        helper.setText(R.id.tv_express_id, item.getOrderId());
        helper.setText(R.id.tv_sender_package, item.getItem());
        helper.setText(R.id.tv_express_time, item.getDate());
    }
}
