/*
 * Shows activity orders in a RecyclerView, one item_reservation_record row per order with its
 * name, session time, a role tag and a highlighted verification count. setOrders swaps the backing
 * list and redraws every row. onBindViewHolder stores each row's position as a tag on its content
 * view. The holder's click handler reads that tag back to tell the registered OrderClickListener
 * which row was tapped.
 */
package app.police.citizen.info;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityOrderAdapter extends RecyclerView.Adapter<ActivityOrderAdapter.OrderViewHolder> {

    /**
     * Starts as an empty list rather than null, so getItemCount works before setOrders is called.
     */
    private List<CitizenInfoResp.ActivityOrderBean> orders = new ArrayList<>();
    private OrderClickListener listener;
    /**
     * Created once, on the first onCreateViewHolder, from the parent's context, then reused for
     * every row's count text.
     */
    private ForegroundColorSpan highlightSpan;

    public List<CitizenInfoResp.ActivityOrderBean> getActivityOrders() {
        return orders;
    }

    public interface OrderClickListener {
        /**
         * 活动券条目点击
         *
         * @param position 条目位置
         */
        void onConfirmClick(int position);
    }

    public void setListener(OrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws all rows. The list must be non-null
     * because getItemCount calls size() on it.
     */
    public void setOrders(List<CitizenInfoResp.ActivityOrderBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    @NonNull
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (highlightSpan == null) {
            highlightSpan = new ForegroundColorSpan(
                    androidx.core.content.ContextCompat.getColor(parent.getContext(), R.color.main));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reservation_record, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, final int position) {
        holder.nameView.setText(orders.get(position).getActivityName());
        holder.timeView.setText(orders.get(position).getActivitySessionTime());
        // The role tag shows only when the role is exactly "vip". Otherwise INVISIBLE keeps its
        // space, so the row layout does not shift.
        holder.roleView.setVisibility("vip".equals(orders.get(position).getRole())?View.VISIBLE : View.INVISIBLE);
        holder.roleView.setText(orders.get(position).getRoleName());
        SpannableString dynamic = new SpannableString(String.format(Locale.CHINA, "已核验 %d 次", orders.get(position).getCancelNum()));
        // Indices 4 to 6 cover the two characters right after "已核验 ". For a count of 12 that is
        // "12"; for a count of 5 it is "5" and the space after it.
        dynamic.setSpan(highlightSpan, 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.reservedTimeView.setText(dynamic);
        // The bound position is saved on the content view, so the click handler reports the row as
        // it was last bound.
        holder.content.setTag(R.id.recyclerview_item_holder_id, position);
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ConstraintLayout content;
        public TextView nameView;
        public TextView timeView;
        public TextView reservedTimeView;
        public TextView roleView;
        public TextView confirmButton;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            content = (ConstraintLayout) itemView.findViewById(R.id.cst_item_content);
            nameView = (TextView) itemView.findViewById(R.id.tvRecordReservationName);
            timeView = (TextView) itemView.findViewById(R.id.tvRecordReservationTime);
            roleView = (TextView) itemView.findViewById(R.id.tvReservationSpecialRole);
            reservedTimeView = (TextView) itemView.findViewById(R.id.tvReservedTime);
            confirmButton = (TextView) itemView.findViewById(R.id.btnConfirmUse);
            content.setOnClickListener(this);
        }

        /**
         * Casts the tag set in onBindViewHolder back to Integer. Clicks are dropped when no
         * listener is set.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onConfirmClick((Integer) content.getTag(R.id.recyclerview_item_holder_id));
            }
        }
    }

}
