// Replacement for the treasury common module: date arithmetic and formatting.
package kd.tmc.fbp.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * The date n days later, keeping the time of day; null gives null.
     */
    public static Date getNextDay(Date date, int n) {
        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, n);
        return cal.getTime();
    }

    /**
     * The date n days earlier, keeping the time of day; null gives null.
     */
    public static Date getLastDay(Date date, int n) {
        return getNextDay(date, -n);
    }

    /**
     * The start of the day; null gives null.
     */
    public static Date truncateDate(Date date) {
        return getDataFormat(date, true);
    }

    /**
     * The start of the day when isStart, else its last millisecond (23:59:59.999); null gives null.
     */
    public static Date getDataFormat(Date date, boolean isStart) {
        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, isStart ? 0 : 23);
        cal.set(Calendar.MINUTE, isStart ? 0 : 59);
        cal.set(Calendar.SECOND, isStart ? 0 : 59);
        cal.set(Calendar.MILLISECOND, isStart ? 0 : 999);
        return cal.getTime();
    }

    /**
     * The date formatted with a SimpleDateFormat pattern; null gives null.
     */
    public static String formatString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    public static Date getCurrentTime() {
        return new Date();
    }
}
