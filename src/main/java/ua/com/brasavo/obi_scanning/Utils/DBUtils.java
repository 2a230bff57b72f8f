/*
 * Converts between numbers, dates, Unix seconds and text; all methods are static and keep no
 * state, and the day-bound helpers use the default time zone.
 */
package ua.com.brasavo.obi_scanning.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DBUtils {
  static public String formatFloat(float value) {
    long longValue = (long) value;
    // Whole values print with no decimal point: 3.0f gives "3", and 2.5f gives "2.5".
    if (value == longValue) return String.format("%d", longValue);
    else return String.format("%s", Float.valueOf(value));
  }

  static public String formatDouble(double value) {
    long longValue = (long) value;
    if (value == longValue) return String.format("%d", longValue);
    else return String.format("%s", Double.valueOf(value));
  }

  static public String formatDate(Date date, String mask) {
    SimpleDateFormat sdfSource = new SimpleDateFormat(mask);
    return sdfSource.format(date);
  }
  static public String formatDate(Long date, String mask) {
    // Unlike the Date overload this fixes Locale.US, so month and day names don't follow the
    // device language; the Long is read as epoch milliseconds.
    SimpleDateFormat sdfSource = new SimpleDateFormat(mask, Locale.US);
    return sdfSource.format(date);
  }

  static public Date convertFromUnixDate(int unixDate) {
    // Widening to long before multiplying avoids int overflow: 1,700,000,000 seconds times 1000 is
    // outside int range.
    return new Date((long)unixDate * 1000);
  }

  static public int convertToUnixDate(Date d) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(d);
    // Milliseconds are truncated to whole seconds.
    return (int)(cal.getTimeInMillis() / 1000);
  }

  static public Date atEndOfDay(Date date) {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    c.set(Calendar.HOUR_OF_DAY, 23);
    c.set(Calendar.MINUTE, 59);
    c.set(Calendar.SECOND, 59);
    c.set(Calendar.MILLISECOND, 999);
    return c.getTime();
  }

  static public Date atStartOfDay(Date date) {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c.getTime();
  }

  static public Date stringToDate(String dateString) {
    // Three patterns are tried, most detailed first; a date-only string fails the first two,
    // printing their stack traces, and is parsed by the last.
    if (dateString == null) return null;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    try {
      return dateFormat.parse(dateString);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
      return dateFormat.parse(dateString);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    try {
      return dateFormat.parse(dateString);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return null;
  }
}
