/*
 * Shows share targets in a RecyclerView. Each key in the given list is turned into a display label
 * and icon once, at construction, and stored in arrays parallel to the list. Each bound item
 * records its position in a view tag. A click passes that position to OnShareTypeListener, so
 * callers map it back to their own list.
 */
package app.setting.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.DrawableRes;

import cn.gov.obdavio.ns.wz.R;

import java.util.List;

public class ShareBoardAdapter extends RecyclerView.Adapter<ShareBoardAdapter.ShareViewHolder> {

    private OnShareTypeListener listener;

    private final List<String> items;

    private final String[] labels;

    private final @DrawableRes int[] iconResIds;

    public ShareBoardAdapter(OnShareTypeListener listener, List<String> items) {
        this.listener = listener;
        this.items = items;

        // Arrays are sized once here, so the list must keep this size: getItemCount reads the list
        // while binding indexes the arrays.
        iconResIds = new int[items.size()];
        labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            String data = items.get(i);

            String label;
            int iconResId;

            // Key matching is exact and case-sensitive; the last two keys share one icon with
            // different labels.
            switch (data) {
                case "Wechat":
                    label = "微信";
                    iconResId = R.drawable.jiguang_socialize_wechat;
                    break;
                case "WechatMoments":
                    label = "微信朋友圈";
                    iconResId = R.drawable.jiguang_socialize_wxcircle;
                    break;

                case "WechatFavorite":
                    label = "微信收藏";
                    iconResId = R.drawable.jiguang_socialize_wxfavorite;
                    break;

                case "QZone":
                    label = "QQ空间";
                    iconResId = R.drawable.jiguang_socialize_qzone;
                    break;

                case "QQ":
                    label = "QQ";
                    iconResId = R.drawable.jiguang_socialize_qq;
                    break;

                case "SinaWeibo":
                    label = "微博";
                    iconResId = R.drawable.jiguang_socialize_sina;
                    break;

                case "SinaWeiboMessage":
                    label = "微博私信";
                    iconResId = R.drawable.jiguang_socialize_sina;
                    break;

                default:
                    // A key outside these cases throws IllegalArgumentException, and a null key
                    // throws NullPointerException from the switch; either way no adapter is built.
                    throw new IllegalArgumentException("JShare platform type error");
            }

            iconResIds[i] = iconResId;
            labels[i] = label;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        holder.nameView.setText(labels[position]);
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, iconResIds[position],
                0, 0);
        // The position is stored on the view so the holder's click handler can report it;
        // rebinding a recycled holder overwrites it.
        holder.nameView.setTag(R.id.recyclerview_item_holder_id, position);
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_share_board, parent, false);
        return new ShareViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;

        public ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_shareTypeName);
            // Only the name view takes clicks, not the whole item view.
            nameView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Unboxes the position tag set in onBindViewHolder and reports it as the index
                // into the original list.
                listener.onShareTypeClick((Integer) nameView.getTag(R.id.recyclerview_item_holder_id));
            }
        }
    }

    public interface OnShareTypeListener {
        void onShareTypeClick(int typeIndex);
    }
}
