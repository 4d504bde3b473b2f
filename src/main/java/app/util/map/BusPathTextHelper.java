package app.util.map;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

import java.text.DecimalFormat;

/**
 * Texts for bus plans: durations, distances, titles and descriptions.
 */
public class BusPathTextHelper {

    /**
     * seconds as e.g. "1小时5分钟", "12分钟" or "40秒".
     */
    public static String formatDuration(int seconds) {
        if (seconds >= 3600) {
            return seconds / 3600 + "小时" + (seconds % 3600) / 60 + "分钟";
        }
        if (seconds >= 60) {
            return seconds / 60 + "分钟";
        }
        return seconds + "秒";
    }

    /**
     * metres as e.g. "2.5公里" or "800米".
     */
    public static String formatDistance(int meters) {
        if (meters >= 1000) {
            return new DecimalFormat("0.0").format(meters / 1000.0) + "公里";
        }
        return meters + "米";
    }

    /**
     * Duration and distance of the plan; shown through Html.fromHtml.
     */
    public static String getTimeText(BusPath path) {
        return formatDuration((int) path.getDuration()) + " | " + formatDistance((int) path.getDistance());
    }

    /**
     * The bus lines in riding order, e.g. "1路 > 25路"; "步行" when the plan has no bus ride.
     */
    public static String getTitle(BusPath path) {
        StringBuilder title = new StringBuilder();
        for (BusStep step : path.getSteps()) {
            if (step.getBusLines() == null || step.getBusLines().isEmpty()) {
                continue;
            }
            StringBuilder lines = new StringBuilder();
            for (RouteBusLineItem line : step.getBusLines()) {
                if (lines.length() > 0) {
                    lines.append("/");
                }
                lines.append(line.getBusLineName());
            }
            if (title.length() > 0) {
                title.append(" > ");
            }
            title.append(lines);
        }
        return title.length() > 0 ? title.toString() : "步行";
    }

    /**
     * How far the plan walks in total, e.g. "步行800米".
     */
    public static String getDescription(BusPath path) {
        float walk = 0;
        for (BusStep step : path.getSteps()) {
            if (step.getWalk() != null) {
                walk += step.getWalk().getDistance();
            }
        }
        return "步行" + formatDistance((int) walk);
    }
}
