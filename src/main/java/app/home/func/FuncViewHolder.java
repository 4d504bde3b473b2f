/*
 * Holds one feature grid cell whose single TextView carries both title and icon. A tap reads the
 * position the adapter stored in the view's tag while binding and passes it to the given
 * ItemClickListener; with no listener, the tap does nothing.
 */
package app.home.func;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.gov.obdavio.ns.wz.R;

public class FuncViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    private ItemClickListener listener;

    public FuncViewHolder(@NonNull View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        titleView = itemView.findViewById(R.id.tv_item);
        titleView.setOnClickListener(v -> dispatchClick(listener, v));
    }

    private void dispatchClick(ItemClickListener listener, View v) {
        if(listener != null) {
            listener.onItemClick((Integer) (titleView.getTag(R.id.recyclerview_item_holder_id)));
        }
    }
}
