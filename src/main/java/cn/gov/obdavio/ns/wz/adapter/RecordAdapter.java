/*
 * Adapter for a PinnedSectionListView fed one flat list that mixes HistoryGroup headers with
 * HistoryBean.LogPageBean records. The class of each element decides its view type, and rows of
 * the group type are pinned. Header rows are plain TextViews showing the month with its count in
 * brackets. Record rows are inflated from item_lv_history and filled with the record's role, auth
 * scene, time and result.
 */
package cn.gov.obdavio.ns.wz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.entity.HistoryBean;
import cn.gov.obdavio.ns.wz.entity.HistoryGroup;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

/**
 * History list: month headers (pinned) followed by their auth records.
 */
public class RecordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private static final int TYPE_RECORD = 0;
    private static final int TYPE_GROUP = 1;

    /**
     * The caller's list is kept as given, and its order is the display order.
     */
    private final List<Object> items;

    public RecordAdapter(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a HistoryGroup counts as a record, and getView casts it to
        // LogPageBean.
        return items.get(position) instanceof HistoryGroup ? TYPE_GROUP : TYPE_RECORD;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_GROUP;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        if (item instanceof HistoryGroup) {
            // The instanceof check means only a TextView is ever reused as a header; otherwise a
            // new one is made.
            TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            HistoryGroup group = (HistoryGroup) item;
            header.setText(group.getMonth() + " (" + group.getCount() + ")");
            return header;
        }
        // The recycled view is reused without a type check; this relies on the list handing back
        // only views of the record type here.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_history, parent, false);
        HistoryBean.LogPageBean record = (HistoryBean.LogPageBean) item;
        ((TextView) view.findViewById(R.id.tv_auth_target)).setText(record.getRole());
        ((TextView) view.findViewById(R.id.tv_auth_mode)).setText(record.getAuth_scene_str());
        ((TextView) view.findViewById(R.id.tv_auth_time)).setText(record.getAuth_time());
        ((TextView) view.findViewById(R.id.tv_auth_result)).setText(record.getAuth_res());
        return view;
    }
}
