package com.lanrarex.brand.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @ 描述: 时间工具
 */
public class TimeUtils {

    /**
     * 活动剩余时间，例如 5,400,000 ms → "剩余1小时30分"（小时不按天进位）。
     * Zero or a negative time (the campaign is over) gives "活动已结束", the adapters' own text.
     */
    public static String getHours(long millisLeft) {
        if (millisLeft <= 0) {
            return "活动已结束";
        }
        long hours = millisLeft / 3600000;
        long minutes = millisLeft % 3600000 / 60000;
        return "剩余" + hours + "小时" + minutes + "分";
    }

    /**
     * 倒计时文字 "HH:mm:ss"，例如 60,000 → "00:01:00"。
     * The argument is in milliseconds; a negative time gives "00:00:00".
     */
    public static String millisToTime(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 毫秒数（字符串）→ "yyyy-MM-dd"
     */
    public static String getYmd(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(millis)));
    }

    /**
     * 毫秒数（字符串）→ "HH:mm:ss"
     */
    public static String getHms(String millis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(Long.parseLong(millis)));
    }

    /**
     * getYmd的显示形式：今天的日期显示"今天"，其它日期原样返回
     */
    public static String getCustomStr(String ymd) {
        if (getYmd(System.currentTimeMillis() + "").equals(ymd)) {
            return "今天";
        }
        return ymd;
    }
}
