/*
 * Feeds a list view one TextView row per BusStep of a bus plan. It reuses a recycled TextView when
 * the list passes one, and otherwise builds a new one with 12dp padding. Each row's text comes
 * from getStepText, which joins the step's walk and its bus line names using BusPathTextHelper's
 * distance and duration formats. The adapter keeps a reference to the list it was given, so rows
 * show that list as it stands when views are next asked for.
 */
package app.torvetor.location.busroute;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;

import app.util.map.BusPathTextHelper;

import java.util.List;

/**
 * One row per step of a bus plan: its walk and the bus lines it rides.
 */
public class BusSegmentAdapter extends BaseAdapter {
    private final Context context;
    private final List<BusStep> steps;

    public BusSegmentAdapter(Context context, List<BusStep> steps) {
        this.context = context;
        this.steps = steps;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view instead of an error.
        return steps == null ? 0 : steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // instanceof is also false for a null convertView, so the first rows get newly built
        // views.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // This is 12dp in pixels, e.g. 36 at density 3.0; the cast truncates any fraction.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        textView.setText(getStepText(steps.get(position)));
        return textView;
    }

    /**
     * e.g. "步行800米（约11分钟）" and/or "乘坐 1路/25路", one per line.
     */
    private static String getStepText(BusStep step) {
        StringBuilder text = new StringBuilder();
        RouteBusWalkItem walk = step.getWalk();
        // A walk of zero distance adds no text, so a step that only rides a bus shows just its
        // ride line.
        if (walk != null && walk.getDistance() > 0) {
            text.append("步行").append(BusPathTextHelper.formatDistance((int) walk.getDistance()))
                    .append("（约").append(BusPathTextHelper.formatDuration((int) walk.getDuration())).append("）");
        }
        List<RouteBusLineItem> lines = step.getBusLines();
        if (lines != null && !lines.isEmpty()) {
            // The line break goes in only when a walk line came first, so a bus-only step starts
            // with 乘坐.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append("乘坐 ");
            // Alternative lines for the same ride are joined with '/', e.g. two lines A and B give
            // "A/B".
            for (int i = 0; i < lines.size(); i++) {
                if (i > 0) {
                    text.append('/');
                }
                text.append(lines.get(i).getBusLineName());
            }
        }
        return text.toString();
    }
}
