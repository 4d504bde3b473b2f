/*
 * Feeds a RecyclerView of home feature cells from an in-memory list, and addItems adds new entries
 * at its front. getItemViewType picks the view type from the item's class, and onCreateViewHolder
 * inflates the matching layout and gives every holder the same ItemClickListener. onBindViewHolder
 * fills the title and top icon, restyles the cell from the stored page mode and tags the position
 * that a tap later hands back to the listener. setAllHasMessage flips the message indicator of
 * every SpecialFuncItem.
 */
package app.home.func;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;

import app.util.SecurePrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页功能模块的适配器，使用Recyclerview实现，每个项目的图标和文字都在一个TextView内实现，
 * 一个项目作为Recyclerview的一项来处理。
 */
public class HomeFuncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<HomeFuncItem> items;
    private ItemClickListener listener; //用于分发给ViewHolder的监听器
    private final int itemTypeFunc = 1;
    private final int itemTypeSpecial = 2;

    public HomeFuncAdapter(ItemClickListener listener) {
        this.listener = listener;
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeFuncItem item = items.get(position);
        if(holder instanceof FuncViewHolder) {
            FuncViewHolder funcViewHolder = (FuncViewHolder) holder;
            funcViewHolder.titleView.setText(WzApp.getInstance().getString(item.getTitleRes()));
            funcViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    0, item.getIconRes(), 0, 0);
            // Holders are recycled, so the tag must be rewritten on every bind or a tap would
            // report a stale position.
            funcViewHolder.titleView.setTag(R.id.recyclerview_item_holder_id, position);

            // 改变子项目的列表展示模式
            applyItemStyle(((Integer)SecurePrefs.getValue("page_mode", 0)), funcViewHolder, item);

            //如果是SpecialFuncViewHolder，额外处理
            if(holder instanceof SpecialFuncViewHolder && item instanceof SpecialFuncItem) {
                // The badge uses INVISIBLE rather than GONE, so the cell keeps its size whether or
                // not a message is shown.
                SpecialFuncViewHolder specialViewHolder = (SpecialFuncViewHolder) holder;
                SpecialFuncItem specialItem = (SpecialFuncItem) item;
                specialViewHolder.haveMsgIcon.setVisibility(specialItem.getHasMessage() ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == itemTypeFunc) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_fragment_func, parent, false);
            return new FuncViewHolder(view, listener);
        } else if(viewType == itemTypeSpecial) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_fragment_func_special, parent, false);
            return new SpecialFuncViewHolder(view, listener);
        }

        return null;
    }

    /**
     * pageMode comes from the page_mode preference, with 0 as the default. Mode 0 sets the
     * separator color, 14sp text and no margins. Mode 1 sets 18sp text, 50px margins and a button
     * color, with a distinct color for two titles matched by their resolved string. Any other
     * value leaves the recycled view's earlier style in place.
     */
    public void applyItemStyle(int pageMode, FuncViewHolder funcViewHolder, HomeFuncItem item) {
        ViewGroup.MarginLayoutParams vp = (ViewGroup.MarginLayoutParams) funcViewHolder.titleView.getLayoutParams();

        switch (pageMode) {
            case 0:
                funcViewHolder.titleView.setBackgroundResource(R.color.home_sperate);
                funcViewHolder.titleView.setTextSize(14);
                funcViewHolder.titleView.setLayoutParams(vp);
                vp.setMargins(0, 0, 0, 0);
                break;

            case 1:
                //直接改变TextView的背景色,真你认证和可信标签使用单独的背景
                if (WzApp.getInstance().getString(item.getTitleRes()).equals("真你认证") ||
                        WzApp.getInstance().getString(item.getTitleRes()).equals("可信标签")) {
                    funcViewHolder.titleView.setBackgroundResource(R.color.home_service_btn);
                } else {
                    funcViewHolder.titleView.setBackgroundResource(R.color.home_service_btn2);
                }
                funcViewHolder.titleView.setTextSize(18);
                funcViewHolder.titleView.setLayoutParams(vp);
                vp.setMargins(50, 50, 50, 50);
                break;
        }
    }


    // 只保留最后一项
    public void trimItems() {
        // With four items, start is 2 and the loop removes indices 2, 1 and 0 from the top down,
        // so no removal shifts one still pending and only the former index 3 remains. With zero or
        // one item, nothing is removed and there is no refresh.
        if (items.size() > 1) {
            int start = items.size() - 2;
            int end = items.size();
            for (int i = start; i >= 0; i--) {
                items.remove(i);
            }
            notifyDataSetChanged();
        }
    }

    public List<HomeFuncItem> getItems() {
        return items;
    }

    public void addItems(HomeFuncItem... itemsToAdd) {
        // 插入到列表头部
        items.addAll(0, Arrays.asList(itemsToAdd.clone()));
        notifyDataSetChanged();
    }

    public void setAllHasMessage(boolean hasMessage) {
        int index = 0;
        for (HomeFuncItem item : items) {
            if(item instanceof SpecialFuncItem) {
                ((SpecialFuncItem) item).setHasMessage(hasMessage);
                // index counts every item, so it equals the adapter position, and only the special
                // rows are refreshed.
                notifyItemChanged(index);
            }
            index++;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        final HomeFuncItem homeFuncItem = items.get(position);
        // A null entry falls back to the base adapter's default view type.
        if(homeFuncItem == null) {
            return super.getItemViewType(position);
        } else {
            if(homeFuncItem instanceof SpecialFuncItem) {
                return itemTypeSpecial;
            } else {
                return itemTypeFunc;
            }
        }
    }

}
