/*
 * Lists country entries in a RecyclerView, and each row shows getCnName and getThreeCode.
 * onBindViewHolder saves the row's position as a tag on the row's container. The view holder's
 * click handler reads that tag back and passes it to OnNationClickListener, so the caller gets an
 * index into the list it gave the adapter. The list is kept by reference, so the caller's later
 * changes show up on the next bind.
 */
package app.setting.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetCountryCodeResp;

import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.NationViewHolder> {
    //@formatter:off

    private final OnNationClickListener listener;
    /**
     * The same list object the caller passed in. getItemCount reads its size on every call, so it
     * must not be null.
     */
    private final List<GetCountryCodeResp.CountryCodeBean> countries;

    public CountryCodeAdapter(OnNationClickListener listener, List<GetCountryCodeResp.CountryCodeBean> countries) {
        this.listener = listener;
        this.countries = countries;
    }

    @Override
    public void onBindViewHolder(@NonNull NationViewHolder holder, final int position) {
        holder.nationName.setText(countries.get(position).getCnName());
        holder.nationCode.setText(countries.get(position).getThreeCode());
        // The tag holds the position from the last bind. After changing the list, the caller must
        // notify the adapter so rows bind again and their tags stay correct.
        holder.contentLayout.setTag(R.id.recyclerview_item_holder_id, position);
    }

    @Override
    public @NonNull
    NationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nation_choose, parent, false);
        return new NationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public class NationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nationName;
        public TextView nationCode;
        public ConstraintLayout contentLayout;

        public NationViewHolder(@NonNull View itemView) {
            super(itemView);
            nationName = itemView.findViewById(R.id.tv_nation_place);
            nationCode = itemView.findViewById(R.id.tv_nation_code);
            contentLayout = itemView.findViewById(R.id.item_nation_content);
            // Only the container gets the click listener, so taps land on it and not on the item
            // view itself.
            contentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                // The tag is set on every bind before a row is shown, so it is an Integer here and
                // unboxes to int. With no listener, clicks are ignored.
                listener.onItemClick((Integer) contentLayout.getTag(R.id.recyclerview_item_holder_id));
            }
        }
    }


    public interface OnNationClickListener {
        /**
         * The position is an index into the countries list given to the constructor.
         */
        void onItemClick(int position);
    }
}
