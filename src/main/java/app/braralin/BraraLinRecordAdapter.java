package app.braralin;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import b.b.j0;
import b.i.c.c_2;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.BraraLinRecordDetail;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.DataMasker;

import h.d.a.b.a.d0.e_2;
import h.d.a.b.a.f_2;

/**
 * Rows show the creation time, the masked full name, and a trailing warning icon chosen by the
 * label type.
 */
public class BraraLinRecordAdapter extends f_2<BraraLinRecordDetail, BaseViewHolder> implements e_2 {
    private final Drawable highWarningIcon;
    private final Drawable lowWarningIcon;

    public BraraLinRecordAdapter() {
        super(R.layout.item_tursted_label_record);
        // Both icons are loaded once here and shared by every row's TextView.
        highWarningIcon = c_2.h(WzApp.f(), R.drawable.ic_label_warning_hight_mini);
        highWarningIcon.setBounds(0, 0, highWarningIcon.getMinimumWidth(), highWarningIcon.getMinimumHeight());

        lowWarningIcon = c_2.h(WzApp.f(), R.drawable.ic_label_warning_low_mini);
        lowWarningIcon.setBounds(0, 0, lowWarningIcon.getMinimumWidth(), lowWarningIcon.getMinimumHeight());
    }

    @Override
    public void C(@j0 BaseViewHolder holder, int position) {
        super.C(holder, position);

        final int type = holder.getItemViewType();

        // 只为普通数据条目设置间隔
        if (type == 273 || type == 546 || type == 819 || type == 1365) {
            // These four view types leave C before the spacer is touched.
            return;
        }

        // Hide the spacer only on the row where position minus K0() is the last index of x0().
        // Earlier rows show it again because holders are reused. Positions past that index are
        // left unchanged.
        if (position - this.K0() == this.x0().size() - 1) {
            holder.setVisible(R.id.view_vertical_space_fourth, false);
        } else if (position - this.K0() < this.x0().size() - 1) {
            holder.setVisible(R.id.view_vertical_space_fourth, true);
        }
    }

    @Override
    public void n0(@j0 BaseViewHolder holder, BraraLinRecordDetail item) {
        holder.setText(R.id.tv_create_time, item.getCreateTime());

        TextView tvType = holder.getView(R.id.tv_name);
        tvType.setText(DataMasker.maskName(item.getFullName()));
        String labelType = item.getLabelType();
        switch (labelType) {
            case "1":
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, highWarningIcon, null);
                break;
            case "2":
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, lowWarningIcon, null);
                break;
            // Clear the icon so a reused holder never keeps a previous row's warning.
            default:
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }
}
