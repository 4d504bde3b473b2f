package app.wz.ui.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.b.j0;

import cn.gov.obdavio.ns.wz.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import h.d.a.b.a.c0.b_2;

import java.util.Objects;

/**
 * Load-more footer inflated from view_load_more; each getter looks up one state view by id.
 */
public final class DefaultLoadMoreView extends b_2 {

    @j0
    @Override
    public View f(@j0 ViewGroup parent) {
        // Inflated without attaching; the adapter adds the view to the parent itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
    }

    @j0
    @Override
    public View e(@j0 BaseViewHolder holder) {
        // requireNonNull fails at once if the layout lacks this id.
        return Objects.requireNonNull(holder.findView(R.id.load_more_loading_view));
    }

    @j0
    @Override
    public View d(@j0 BaseViewHolder holder) {
        return Objects.requireNonNull(holder.findView(R.id.load_more_load_fail_view));
    }

    @j0
    @Override
    public View c(@j0 BaseViewHolder holder) {
        return Objects.requireNonNull(holder.findView(R.id.load_more_load_end_view));
    }

    @j0
    @Override
    public View b(@j0 BaseViewHolder holder) {
        return Objects.requireNonNull(holder.findView(R.id.load_more_load_end_view));
    }
}
