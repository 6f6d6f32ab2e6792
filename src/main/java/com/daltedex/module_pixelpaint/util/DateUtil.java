/*
 * Converts millisecond counts and dates into display strings: countdown clocks, fixed date and
 * time patterns, GMT offset text and the current locale tag. The pattern methods build a new
 * SimpleDateFormat on each call, while deserializeToDate shares two static DateFormat instances
 * and is therefore synchronized. Parsing falls back through three formats in turn, and diffDate
 * gives the whole days between two dates.
 */
package com.daltedex.module_pixelpaint.util;

import android.os.Build;
import android.os.LocaleList;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Equals 86,400,000 ms. Each of these products fits in int arithmetic before it is widened to
     * long.
     */
    public static final long oneDayMillis = 3600 * 24 * 1000;
    public final static long SEC_INTERVAL_MILLS = 1*1000;
    public final static long MIN_INTERVAL_MILLS = SEC_INTERVAL_MILLS*60;
    public final static long HOUR_INTERVAL_MILLS = MIN_INTERVAL_MILLS*60;

    public final static int HINT_DIALOG_SHOW_LIMIT = 5;
    /**
     * 1秒
     */
    private static final long oneSecMillis = 1*1000;

    /**
     * 10秒
     */
    private static final long tenSecMillis = 10*1000;

    /**
     * 1分钟
     */
    private static final long oneMinMillis = 60*1000;

    /**
     * 两分钟
     */
    private static final long twoMinMillis = 2*60*1000;

    /**
     * 1小时
     */
    private static final long oneHourMillis = 60*60*1000;

    /**
     * 2小时
     */
    private static final long twoHourMillis = 2*60*60*1000;

    /**
     * 一周
     */
    private static final long oneWeekMillis = 7*24*60*60*1000;

    /**
     * 一个月秒数
     */
    private static final long oneMonthSeconds = 30*24*60*60;

    /**
     * 一年秒数
     */
    private static final long oneYearSeconds = 365*24*60*60;

    /**
     * Style 2 is DateFormat.MEDIUM for both the date and the time, in the default locale captured
     * when the class loads. enUsFormat uses the same styles with US rules as a parsing fallback.
     */
    private static final DateFormat localFormat = DateFormat.getDateTimeInstance(2, 2);
    private static final DateFormat enUsFormat;

    static {
        enUsFormat = DateFormat.getDateTimeInstance(2, 2, Locale.US);
    }

    /**
     * 解析毫秒数，格式为00:00（分:秒）
     * @param mils 毫秒数
     * @param noH  不影响结果
     */
    public static String parseCountdown(long mils, boolean noH) {
        // Hours are computed but not printed, so values of an hour or more wrap. For example,
        // 125,000 ms gives m=2 and s=5, so "02:05", and 3,725,000 ms (1 h 2 min 5 s) also gives
        // "02:05".
        long h = mils / HOUR_INTERVAL_MILLS;
        long m = (mils % HOUR_INTERVAL_MILLS) / MIN_INTERVAL_MILLS;
        long s = (mils % MIN_INTERVAL_MILLS) / SEC_INTERVAL_MILLS;

        String temp = "";
        temp += (m < 10 ? "0" + m : m) + ":";
        temp += (s < 10 ? "0" + s : s);
        return temp;
    }

    public static String parseCountDownInSec(long time) {
        // Truncates toward zero, so 1,999 ms gives "1".
        return String.valueOf((int) (time / 1000));
    }

    public static String formatDate(long time) {
        final Date date = new Date(time);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        return format.format(date);
    }

    public static String formateDateForHm(long time) {
        final Date date = new Date(time);
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(date);
    }

    public static String formateDateForHms(long time) {
        final Date date = new Date(time);
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Formats the instant in the default time zone, so for a short duration the mm:ss text shows
     * only the elapsed minutes and seconds when the zone offset is a whole number of hours.
     */
    public static String formateDateForMs(long time) {
        final Date date = new Date(time);
        final SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        return format.format(date);
    }

    public static String formatDateMonth(Date date) {
        final SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.getDefault());
        return format.format(date);
    }

    public static String formatDate(Date date) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(date);
    }

    public static String formatMonth(Date date) {
        final SimpleDateFormat format = new SimpleDateFormat("MMM d", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Returns an empty string for a null date or if formatting throws. The pattern uses the
     * default locale.
     */
    static public String format(Date date, String formatString) {
        if (date == null) {
            return "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(formatString);
            try {
                return sdf.format(date);
            } catch (Exception e) {
                return "";
            }
        }
    }

    static public String formatDateMMM(Date date) {
        if (date == null) {
            return "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");
            try {
                return sdf.format(date);
            } catch (Exception e) {
                return "";
            }
        }
    }


    public static String getLocaleString(){
        Locale locale;
        // From Android N the first entry of the user's locale list is used, and before that the
        // JVM default locale. The result joins language and country with an underscore, for
        // example "en_US", or "en_" when no country is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        return locale.getLanguage()+"_"+locale.getCountry();
    }

    public static Locale getLocale(){
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    public static boolean supportHighlightString(){
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // True only when the primary locale's language is English, whatever the country.
        return "en".equals(locale.getLanguage());
    }

    public static String getTimezoneName(){
        final Calendar now = Calendar.getInstance();
        final TimeZone tz = now.getTimeZone();
        return getTimeZoneText(tz);
    }

    /**
     * Adds the DST saving only if the zone is in daylight time at this moment, so the text
     * reflects the current offset rather than the standard one.
     */
    static String getTimeZoneText(TimeZone timeZone) {
        final boolean daylight = timeZone.inDaylightTime(new Date());
        int offset = timeZone.getRawOffset()
                + (daylight ? timeZone.getDSTSavings() : 0);

        return String.valueOf(formatOffset(offset));
    }

    /**
     * Converts milliseconds to whole minutes and writes a fixed nine-character GMT±hh:mm string.
     * For example, -18,000,000 ms becomes -300 minutes, then 5 hours and 0 minutes, giving
     * "GMT-05:00", and 19,800,000 ms gives "GMT+05:30".
     */
    private static char[] formatOffset(int off) {
        off = off / 1000 / 60;

        char[] buf = new char[9];
        buf[0] = 'G';
        buf[1] = 'M';
        buf[2] = 'T';

        if (off < 0) {
            buf[3] = '-';
            off = -off;
        } else {
            buf[3] = '+';
        }

        int hours = off / 60;
        int minutes = off % 60;

        buf[4] = (char) ('0' + hours / 10);
        buf[5] = (char) ('0' + hours % 10);

        buf[6] = ':';

        buf[7] = (char) ('0' + minutes / 10);
        buf[8] = (char) ('0' + minutes % 10);

        return buf;
    }

    /**
     * Works like formatOffset but with an optional GMT prefix and an optional colon. 3,600,000 ms
     * with both flags false gives "+0100", and -34,200,000 ms with both flags true gives
     * "GMT-09:30".
     */
    public static String createGmtOffsetString(boolean includeGmt,
                                               boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        int sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append((char) sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads value with zeros up to count digits. A longer number is appended whole, without
     * padding.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * Uses the default time zone and locale at the time of the call.
     */
    public static String today() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 将毫秒数转换为倒计时间，转换后格式为：时:分
     * @param mils 需要转换的毫秒数
     * @param showSencond 转换后的是否显示秒数
     */
    public static String timeParseForSpecialSpec(long mils, boolean showSencond) {
        long h = mils / HOUR_INTERVAL_MILLS;
        // One is added to the minute count, so 90,000 ms gives h=0, m=2 and s=30, which produces
        // "0:02", or "0:02:30" when seconds are shown. Hours are not zero-padded.
        long m = (mils % HOUR_INTERVAL_MILLS) / MIN_INTERVAL_MILLS + 1;
        long s = (mils % MIN_INTERVAL_MILLS) / SEC_INTERVAL_MILLS;

        String temp = "";
        temp += h + ":";
        temp += (m < 10 ? "0" + m : m);
            if (showSencond){
                temp += ":";
                temp += (s < 10 ? "0" + s : s);
            }
        return temp;
    }
    /**
     * Synchronized because the two shared DateFormat objects are not thread-safe. Tries the local
     * medium format, then the US one, then ISO 8601 from position 0. Only if all three fail is a
     * JsonSyntaxException thrown, carrying the input and the last parse error.
     */
    public static synchronized Date deserializeToDate(String json) {
        try {
            return localFormat.parse(json);
        } catch (ParseException firstError) {
            try {
                return enUsFormat.parse(json);
            } catch (ParseException secondError) {
                try {
                    return ISO8601Utils.parse(json, new ParsePosition(0));
                } catch (ParseException thirdError) {
                    throw new JsonSyntaxException(json, thirdError);
                }
            }
        }
    }

    /**
     * Counts whole days from b to a, truncated toward zero: 36 hours apart gives 1, and -36 hours
     * gives -1. Calendar days are not counted, so two times on consecutive dates that are an hour
     * apart give 0.
     */
    public static int diffDate(Date a , Date b) {
        return (int)((a.getTime() - b.getTime()) / oneDayMillis);
    }
}
