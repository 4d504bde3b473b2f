/*
 * List adapter that shows each bus path of a route query result as one row with its time, title
 * and description. Rows reuse inflated views through a ViewHolder kept in the view tag. Tapping a
 * row opens the bus route detail screen and passes it the tapped path, the whole result and the
 * path title.
 */
package app.torvetor.location.busroute;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.map.BusRouteDetailActivity;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;

import app.util.ToastUtils;
import app.util.map.BusPathTextHelper;

import java.util.List;

/**
 * 公交路线适配器
 *
 */
public class BusRouteAdapter extends BaseAdapter {

    /**
     * Read from the result once in the constructor; a null result throws there.
     */
    private List<BusPath> busPaths;
    private BusRouteResult routeResult;// 公交线路查询结果
    private Context context;

    public BusRouteAdapter(Context context, BusRouteResult result) {
        this.context = context;
        this.routeResult = result;
        busPaths = result.getPaths();
    }

    @Override
    public int getCount() {
        return busPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return busPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position in the path list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views; the holder is stored as the tag,
        // so recycled rows get their views back with getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_bus_result,
                    null);

            holder.timeView = (TextView) convertView
                    .findViewById(R.id.bus_time_textView);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.bus_path_title);
            holder.lessTimeImage = (ImageView)convertView.findViewById(R.id.less_time_imageView);
            holder.checkedImage = (ImageView) convertView.findViewById(R.id.checked_imageView);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.bus_path_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BusPath path = busPaths.get(position);
        // 公交路线规划结果的时间、标题与描述
        holder.timeView.setText(Html.fromHtml(BusPathTextHelper.getTimeText(path)));
        holder.titleView.setText(BusPathTextHelper.getTitle(path));
        holder.descriptionView.setText(BusPathTextHelper.getDescription(path));
        // The first path gets the less-time and checked marker images shown.
        if (position == 0) {
            holder.lessTimeImage.setVisibility(View.VISIBLE);
            holder.checkedImage.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind so that it captures the path of the row currently
        // shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (path == null || routeResult == null) {
                    ToastUtils.showLongRes(R.string.text_unknow_error);
                } else {
                    Intent intent = new Intent(context.getApplicationContext(),
                            BusRouteDetailActivity.class);
                    // The path and the whole result travel as intent extras under these keys.
                    intent.putExtra("bus_path", path);
                    intent.putExtra("bus_result", routeResult);
                    intent.putExtra("bus_title", BusPathTextHelper.getTitle(path));
                    // Starting an activity from a context that is not an Activity needs this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one row so that rebinding skips findViewById.
     */
    public class ViewHolder {
        public TextView timeView;
        public TextView titleView;
        public TextView descriptionView;
        public ImageView lessTimeImage;
        public ImageView checkedImage;
    }

}
