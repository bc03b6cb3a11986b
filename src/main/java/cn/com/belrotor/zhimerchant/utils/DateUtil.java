/*
 * Provides date helpers. format turns a past Date into a relative Chinese label chosen by the
 * elapsed milliseconds. Several fixed-pattern formatters and a UTC timestamp sit alongside it.
 * Three ID makers combine the current millisecond time with a random four-digit suffix behind a
 * letter.
 */
package cn.com.belrotor.zhimerchant.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    /**
     * All spans are in milliseconds; ONE_DAY is 86,400,000.
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_WEEK = 7 * ONE_DAY;
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

    /**
     * 转换时间显示格式,判断两个时间相差多少秒,分,小时多少天
     */
    public static String format(Date date) {
        String formattedCountDown;
        Date now = new Date();
        // A date in the future gives a negative dur, which falls into the first branch and shows
        // as "1秒前".
        long dur = now.getTime() - date.getTime();
        long mSeconds = 0;
        long minSeconds = 0;
        long hrSeconds = 0;
        long dsSeconds = 0;
        long yrSeconds = 0;

        // The buckets are: under 1 minute, seconds; under 45 minutes, minutes; under 1 day, hours;
        // under 2 days, "昨天"; under 30 days, days; under 336 days, months; otherwise years. For
        // dur = 50 minutes, toHours gives 0, which is clamped to 1, so the label is "1小时前".
        if (dur < ONE_MINUTE) {
            mSeconds = toSeconds(dur);
            // Each bucket clamps 0 or less up to 1, so a label never reads 0.
            mSeconds = mSeconds <= 0 ? 1 : mSeconds;
            formattedCountDown = mSeconds + ONE_SECOND_AGO;
        } else if (dur < ONE_MINUTE * 45) {
            minSeconds = toMinutes(dur);
            minSeconds = minSeconds <= 0 ? 1 : minSeconds;
            formattedCountDown = minSeconds + ONE_MINUTE_AGO;
        } else if (dur < ONE_DAY) {
            hrSeconds = toHours(dur);
            hrSeconds = hrSeconds <= 0 ? 1 : hrSeconds;
            formattedCountDown = hrSeconds + ONE_HOUR_AGO;
        } else if (dur < ONE_DAY * 2) {
            formattedCountDown = "昨天";
        } else if (dur < ONE_DAY * 30) {
            dsSeconds = toDays(dur);
            dsSeconds = dsSeconds <= 0 ? 1 : dsSeconds;
            formattedCountDown = dsSeconds + ONE_DAY_AGO;
        } else if (dur < ONE_DAY * 336) {
            // Months count as 30 days. 40 days gives 40/30 = 1, so "1月前".
            dsSeconds = toMonths(dur);
            dsSeconds = dsSeconds <= 0 ? 1 : dsSeconds;
            formattedCountDown = dsSeconds + ONE_MONTH_AGO;
        } else {
            // 336 days gives 336/30 = 11 months, then 11/12 = 0, which is clamped to "1年前".
            yrSeconds = toYears(dur);
            yrSeconds = yrSeconds <= 0 ? 1 : yrSeconds;
            formattedCountDown = yrSeconds + ONE_YEAR_AGO;
        }
        return formattedCountDown;
    }

    /**
     * Every conversion step truncates: 90 minutes is 5400 s, then 90 min, then 1 hour.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }

    public static String updatedAt() {
        Date d = new Date();
        // 'Z' is a literal character, correct only because the formatter's zone is set to UTC. A
        // new formatter is built per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(d);
    }


    private static int rand(int min, int max) {
        // Math.random is in [0,1), so rand(1000, 10000) gives 1000 through 9999: always four
        // digits.
        return (int) (Math.random() * (max - min) + min);
    }

    public static String fixId() {
        long id = new Date().getTime();
        // Multiplying the millisecond time by 10000 frees the last four decimal places for the
        // random suffix. For current times the product stays far below Long.MAX_VALUE.
        return "F" + (id * 10000 + rand(1000, 10000));
    }

    public static String issueId() {
        long id = new Date().getTime();
        return "I" + (id * 10000 + rand(1000, 10000));
    }

    public static String productId() {
        long id = new Date().getTime();
        return "P" + (id * 10000 + rand(1000, 10000));
    }

    public static String getDate(Date date) {
        String datePattern = "yyyy/MM/dd";
        // These formatters use the default time zone and locale, unlike updatedAt.
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(date);
    }

    public static String getDetailDate(Date date) {
        String datePattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(date);
    }

    public static String getChildDate(Date date) {
        String datePattern = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(date);
    }

    public static String Date2Month(Date date) {
        String datePattern = "yyyy/MM";
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(date);
    }

    public static int getYear(Date data) {
        // Reads the year in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        return cal.get(Calendar.YEAR);
    }
}
