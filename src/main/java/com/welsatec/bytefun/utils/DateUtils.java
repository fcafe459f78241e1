/*
 * Formats today's date and turns a count of seconds into a clock-style display string.
 */
package com.welsatec.bytefun.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Today as "yyyy-MM-dd", the form in which FzPref.installDate is kept. */
    public static String getYearMonthDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 计算时长
     * @param duration  时长，单位为秒
     * @return "时：分：秒"
     */
    public static String calcDuration(int duration) {

        String durationStr = "";

        // Below one minute the minutes field is fixed at 00. For example, 45 gives "00:45".
        if (duration < 60) {
            durationStr = "00:" + getZerofill(duration);
            return durationStr;
        }else if (duration >= 3600){
            //hours
            int hours = duration / 60 / 60;
            //minutes
            int minutes = (duration - hours * 60 * 60 ) / 60;
            //seconds
            int seconds = duration - hours * 60 * 60 - minutes * 60;

            // From 3600 seconds up, all three fields are shown. For example, 3725 gives 1 h, (3725
            // - 3600) / 60 = 2 min and 5 s, so "01:02:05". Hours above 99 keep all their digits.
            String hStr = "", minStr = "", secStrs = "";
            hStr = getZerofill(hours);
            minStr = getZerofill(minutes);
            secStrs = getZerofill(seconds);
            durationStr = hStr + ":" + minStr + ":" + secStrs;

        } else {
            //minutes
            int minutes = duration / 60;
            //seconds
            int seconds = duration - (minutes * 60);
            // From 60 to 3599 seconds there is no hour field. For example, 754 gives 12 min and 34
            // s, so "12:34".
            String minStr = "", secStrs = "";
            minStr = getZerofill(minutes);
            secStrs = getZerofill(seconds);
            durationStr = minStr + ":" + secStrs;
        }
        return durationStr;
    }

    /**
     * Values below 10 get one leading zero. Values of 10 and above are returned as they are.
     */
    private static String getZerofill(int i) {
        if (i < 10) {
            return "0" + i;
        }
        return i + "";
    }
}
