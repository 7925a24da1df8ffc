/*
 * Date helpers that compare and format dates in the device's default time zone and locale.
 */
package pl.quanenex.commons.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static boolean isToday(Date date) {
        // Both dates are reduced to a day number, so any two times on the same calendar day match.
        return date != null && hashDate(date) == hashDate(new Date());
    }

    public static String translateTo(Date date, String pattern) {
        // A new formatter is made on each call, and a null date gives an empty string.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The same number for every moment of one calendar day, e.g. 20240131; 0 for a null date.
     */
    public static long hashDate(Date date) {
        if (date == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, hence the +1.
        return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
