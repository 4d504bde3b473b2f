/*
 * Binds history records into list rows. Each row shows the creation time, a masked name and a
 * warning icon chosen by label type, and the gap view below the last data row is hidden. The
 * adapter also implements LoadMoreModule.
 */
package app.braralin;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.BraraLinRecordDetail;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.DataMasker;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class BraraLinRecordAdapter extends BaseQuickAdapter<BraraLinRecordDetail, BaseViewHolder> implements LoadMoreModule {
    private final Drawable highWarningIcon;
    private final Drawable lowWarningIcon;

    public BraraLinRecordAdapter() {
        super(R.layout.item_tursted_label_record);
        // Both icons are loaded once per adapter from the application context, and the same
        // Drawable objects are reused on every row.
        highWarningIcon = ContextCompat.getDrawable(WzApp.getContext(), R.drawable.ic_label_warning_hight_mini);
        highWarningIcon.setBounds(0, 0, highWarningIcon.getMinimumWidth(), highWarningIcon.getMinimumHeight());

        lowWarningIcon = ContextCompat.getDrawable(WzApp.getContext(), R.drawable.ic_label_warning_low_mini);
        lowWarningIcon.setBounds(0, 0, lowWarningIcon.getMinimumWidth(), lowWarningIcon.getMinimumHeight());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The base binding runs first, and the spacer visibility is adjusted afterwards.
        super.onBindViewHolder(holder, position);

        final int type = holder.getItemViewType();

        // 只为普通数据条目设置间隔
        if (type == 273 || type == 546 || type == 819 || type == 1365) {
            // These four view types leave onBindViewHolder before the spacer is touched.
            return;
        }

        // Hide the spacer only on the row where position minus getHeaderLayoutCount() is the last
        // index of getData().
        // Earlier rows show it again because holders are reused. Positions past that index are
        // left unchanged.
        if (position - this.getHeaderLayoutCount() == this.getData().size() - 1) {
            // Example: with one header and five records, position 5 gives 5 - 1 = 4, the last
            // index, so the spacer is hidden. Position 3 gives 2, so it is shown.
            holder.setVisible(R.id.view_vertical_space_fourth, false);
        } else if (position - this.getHeaderLayoutCount() < this.getData().size() - 1) {
            holder.setVisible(R.id.view_vertical_space_fourth, true);
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BraraLinRecordDetail item) {
        holder.setText(R.id.tv_create_time, item.getCreateTime());

        TextView tvType = holder.getView(R.id.tv_name);
        tvType.setText(DataMasker.maskName(item.getFullName()));
        String labelType = item.getLabelType();
        // A null label type becomes the empty string, so it falls to the default case instead of
        // throwing in the switch.
        switch (labelType == null ? "" : labelType) {
            case "1":
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, highWarningIcon, null);
                break;
            case "2":
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, lowWarningIcon, null);
                break;
            // Clearing the drawables matters because holders are reused and may still show an icon
            // from an earlier record.
            default:
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }
}
