/*
 * Converts between the app's date strings (compact yyyyMMdd digits, dotted, Chinese, dashed) and
 * Date or epoch milliseconds, and builds countdown text. Parsing goes through parseDate, which
 * uses the default locale and returns null when parsing fails. Formatting goes through Android's
 * DateFormat.format. A compact value of eight zeros means long-term validity; it is mapped to and
 * from the long-term literal. All methods are static and keep no state beyond the public pattern
 * strings.
 */
package app.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String compactDateTimeFormat = "yyyyMMddHHmmss";

    public static String compactDateFormat = "yyyyMMdd";

    public static String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";

    public static String chineseDateFormat = "yyyy年MM月dd日";

    public static String dotDateFormat = "yyyy.MM.dd";

    public static String dashDateFormat = "yyyy-MM-dd";

    public static String slashDateFormat = "yyyy/MM/dd";

    public static String compactDateFormatDup = "yyyyMMdd";

    public static String shortDateFormat = "yyyy-M-d";

    public static String COMPACT_DATE = "yyyyMMdd";

    /**
     * 服务端时间格式
     */
    public static String SERVER_FORMAT = "yyyyMMddHHmmss";

    /**
     * 界面显示的时间格式
     */
    public static String DISPLAY_FORMAT = "yyyy年MM月dd日HH:mm:ss";

    /**
     * 将紧凑格式日期转换成日期
     *
     * @param data 紧凑格式日期
     */
    public static String formatDotted(String data) {
        if (data == null) {
            return "";
        }
        // Expects at least six characters: year is 0-4, month is 4-6 and the rest is the day, so
        // "20170630" gives "2017.06.30". Shorter input throws StringIndexOutOfBoundsException.
        return data.substring(0, 4) + "." + data.substring(4, 6) + "." + data.substring(6, data.length());
    }

    /**
     * 将紧凑格式日期转换成中文日期
     */
    public static String formatChineseDate(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Same slicing as formatDotted, so "20170630" gives "2017年06月30日".
        sb.append(data.substring(0, 4)).append("年")
                .append(data.substring(4, 6)).append("月")
                .append(data.substring(6, data.length())).append("日");
        return sb.toString();
    }

    /**
     * 将一位数字转换成二位
     */
    public static String padTwoDigits(int num) {
        // Only values below 10 get a leading zero, e.g. 7 gives "07" and 12 gives "12".
        return num < 10 ? "0" + num : "" + num;
    }

    public static String formatTimestamp(String fmt, long time) {
        CharSequence s = DateFormat.format(fmt, time);
        return s.toString();
    }

    public static String reformatDate(String format, String origin, String data) {
        // Parses data with the origin pattern, then formats it with the target pattern, e.g.
        // ("yyyy.MM.dd", "yyyyMMdd", "20170630") gives "2017.06.30".
        return formatDate(format, parseDate(origin, data));
    }

    public static String formatDate(String format, Date date) {
        CharSequence s = DateFormat.format(format, date);
        return s.toString();
    }

    public static String formatDate(String format, long time) {
        return formatTimestamp(format, time);
    }

    public static String format(String format, long time) {
        return formatTimestamp(format, time);
    }

    public static String formatMillis(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    /**
     * 紧凑格式日期转显示格式，如20170630转为2017.06.30
     */
    public static String toDisplayDate(String data) {
        return formatDotted(data);
    }

    /**
     * 显示格式日期转紧凑格式，如2017.06.30转为20170630
     */
    public static String toNumericDate(String date) {
        return toCompactDate(date);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Month is 1-based (2 is February), and every month other than 2, 4, 6, 9 and 11 gives 31.
     */
    public static int daysInMonth(int year, int month) {
        switch (month) {
            case 2:
                return isLeapYear(year) ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * 格式化剩余时间
     */
    public static String formatRemainingTime(long timeMillis) {
        // Builds an HTML fragment with coloured bold numbers, meant for HTML-rendered text.
        // 90061000 ms is 90061 s, which shows 1 day, 1 hour, 1 minute. Exactly 86400 s fails the
        // strict day test and shows 24 hours 0 minutes 0 seconds.
        StringBuilder sb = new StringBuilder();
        String text;
        // Integer division drops any part of a second, and negative input reaches the last branch
        // as negative seconds.
        long timeSecond = timeMillis / 1000;
        if (timeSecond > 86400) {
            long day = timeSecond / (24 * 60 * 60);
            long hour = (timeSecond % (24 * 60 * 60)) / 3600;
            long minute = (timeSecond % 3600) / 60;

            text = "还剩：<font color='#e9662c'><bold> "
                    + day + "</bold></font> 天 "
                    + "<font color='#e9662c'><bold>"
                    + hour + "</bold></font> 小时"
                    + "<font color='#e9662c'><bold>"
                    + minute + "</bold></font> 分";
        } else if (timeSecond > 3600) {
            text = "还剩：<font color='#e9662c'><bold> "
                    + timeSecond / 3600 + "</bold></font> 小时 "
                    + "<font color='#e9662c'><bold>" + (timeSecond % 3600) / 60 + "</bold></font> 分钟"
                    + "<font color='#e9662c'><bold>" + timeSecond % 60 + "</bold></font> 秒";
        } else if (timeSecond >= 60) {
            text = "还剩：<font color='#e9662c'><bold> "
                    + timeSecond / 60
                    + "</bold></font> 分钟 "
                    + "<font color='#e9662c'><bold>"
                    + timeSecond % 60 + "</bold></font> 秒";
        } else {
            text = "还剩：<font color='#e9662c'><bold> " + timeSecond + "</bold></font> 秒";
        }
        sb.append(text);
        return sb.toString();
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, and 1900 is not because it divides by 100
        // but not by 400.
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400) == 0;
    }


    /**
     * 判断日期是否超过一周
     */
    public static boolean isOlderThanWeek(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        // Now is formatted and re-parsed with the same pattern, so both sides lose milliseconds
        // alike. A date that doesn't match "yyyy-MM-dd HH:mm:ss" parses to null, and getTime then
        // throws NullPointerException.
        String nowDate = formatTimestamp(dateTimeFormat, System.currentTimeMillis());
        Date nowDateFormat = parseDate(dateTimeFormat, nowDate);
        Date dateFormat = parseDate(dateTimeFormat, date);
        long timeDifference = nowDateFormat.getTime() - dateFormat.getTime();
        // Whole days are truncated: 7 days 23 hours counts as 7, so only 8 or more full days
        // return true.
        long days = timeDifference / (1000 * 60 * 60 * 24);
        return days > 7;
    }

    public static Date parseDate(String fmt, String data) {
        // A new SimpleDateFormat per call avoids sharing that class's mutable state between
        // threads. A ParseException is printed and turned into a null result.
        SimpleDateFormat dateFormat = new SimpleDateFormat(fmt, Locale.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date parse(String fmt, String data) {
        return parseDate(fmt, data);
    }

    public static long parseTimeMillis(String fmt, String date) {
        Date dateObj = parseDate(fmt, date);
        // -1 marks an unparseable string.
        if (dateObj == null) return -1;
        return dateObj.getTime();
    }

    /**
     * 将日期转化为紧凑格式
     */
    public static String toCompactDate(String date) {
        if (date == null) {
            return "";
        }
        // Reverse of formatDateOrLongTerm: the long-term literal becomes eight zeros, and
        // otherwise only dots are removed. So "2017.06.30" gives "20170630", but dashes or slashes
        // pass through unchanged.
        if ("长期有效".equals(date)) {
            date = "00000000";
        } else {
            date = date.replace(".", "");
        }
        return date;
    }


    /**
     * 将紧凑格式日期转换成日期或长期有效
     *
     * @param data 合法格式为以下两种：
     *             <ol>
     *             <li>紧凑格式日期如20170630</li>
     *             <li>00000000表示长期有效</li>
     *             </ol>
     */
    public static String formatDateOrLongTerm(String data) {
        if (data == null) {
            return "";
        }
        // Eight zeros become the long-term literal; any other value is sliced into year.month.day
        // as in formatDotted.
        return data.equals("00000000") ? "长期有效" :
                data.substring(0, 4) + "." + data.substring(4, 6) + "." + data.substring(6, data.length());
    }

    /**
     * <p>将日期格式化成日期范围，格式如"2017.01.01-2017.01.31"</p>
     * <p>参数为null时返回""</p>
     *
     * @param startDate 开始日期，格式如20170101紧凑格式日期
     * @param endDate   结束日期，紧凑格式日期或者00000000表示长期有效
     */
    public static String formatDateRange(String startDate, String endDate) {
        if (startDate == null | endDate == null) {
            return "";
        }

        String start = startDate.substring(0, 4) + "." + startDate.substring(4, 6)
                + "." + startDate.substring(6, startDate.length());

        // An end of eight zeros gives "2017.01.01-" followed by the long-term literal; otherwise
        // both ends use the dotted layout.
        String end = (endDate.equals("00000000")) ? "长期有效" :
                endDate.substring(0, 4) + "." + endDate.substring(4, 6) + "."
                        + endDate.substring(6, endDate.length());
        return start + "-" + end;
    }

    /**
     * 月份加减，格式 yyyyMM，如 ("202301", -1) 得 "202212"；无法解析时返回原值
     */
    public static String addMonths(String month, int count) {
        Date date = parseDate("yyyyMM", month);
        if (date == null) return month;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries into the year, so ("202312", 1) gives "202401".
        calendar.add(Calendar.MONTH, count);
        return formatDate("yyyyMM", calendar.getTime());
    }
}
