/*
 * Static helpers that format and parse times, read calendar fields from a Date or from the current
 * instant, and turn second or millisecond counts into clock strings, field arrays or unit text.
 * Every formatter and Calendar is created inside the call that uses it, so calls share no mutable
 * state, only the constant patterns and unit sizes. Failures are mostly absorbed rather than
 * thrown: formatters return null, parsers report through ErrorReporter and return null or 0, field
 * getters return -1, and addDays logs and returns its input. The two diff methods build on
 * parseMillis and turn its 0 failure value into -2.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Only static members plus a private constructor, so the class is never instantiated.
 */
public final class DateTimeUtil {

  public static final String DATE_PATTERN = "yyyy-MM-dd";
  public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
  /**
   * Single M and d print without zero padding, so month 3 day 5 shows as 3月5日, unlike the padded
   * MM月dd日 pattern below.
   */
  public static final String CHINESE_DATE_TIME_PATTERN = "yyyy年M月d日 HH:mm:ss";
  public static final String TIME_PATTERN = "HH:mm:ss";
  /**
   * Despite its name, this pattern puts the time first, then month, day and year.
   */
  public static final String CHINESE_DATE_PATTERN = "HH:mm M月d日 yyyy";
  public static final String CHINESE_MONTH_DAY_PATTERN = "MM月dd日";

  public static final int SECONDS_PER_MINUTE = 60;
  public static final int SECONDS_PER_HOUR = 3600;
  public static final int SECONDS_PER_DAY = 86400;

  /**
   * The millisecond sizes are long because a year of milliseconds, 31,536,000,000, is larger than
   * the int maximum; the SECONDS_ values fit in int.
   */
  public static final long MILLIS_PER_SECOND = 1000;
  public static final long MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
  public static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
  public static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;
  public static final long MILLIS_PER_WEEK = MILLIS_PER_DAY * 7;
  public static final long MILLIS_PER_30_DAYS = MILLIS_PER_DAY * 30;
  /**
   * Uses a fixed 365-day year, so leap days are not counted; the 30-day constant is likewise a
   * fixed span, not a calendar month.
   */
  public static final long MILLIS_PER_YEAR = MILLIS_PER_DAY * 365;
  /**
   * Label passed to ErrorReporter by the parsing methods.
   */
  private static final String TAG = "DateTimeUtil";
  
  private DateTimeUtil() { }
  
  // ------------------- 时间格式化函数 --------------------

  public static String getCurrentDateTime() {
    return formatCurrentTime(DATE_TIME_PATTERN);
  }

  /**
   * Uses the default time zone and locale through Calendar.getInstance and SimpleDateFormat.
   */
  public static String formatCurrentTime(String pattern) {
    try {
      // A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss; an invalid pattern makes the
      // SimpleDateFormat constructor throw, which ends in null.
      if (pattern == null || (pattern != null && (pattern.equals("")))) {
        pattern = DATE_TIME_PATTERN;
      }
      Calendar calendar = Calendar.getInstance();
      SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
      return dateFormat.format(calendar.getTime());
    } catch (Exception e) {
      return null;
    }
  }

  public static String formatMillis(long millis, String pattern) {
    try {
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      // The long is boxed to a Long, which DateFormat.format(Object) accepts as epoch
      // milliseconds.
      return format.format(millis);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * A null or invalid pattern makes the constructor throw, and that is caught and returned as
   * null.
   */
  public static String formatDate(Date date, String pattern) {
    try {
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      return format.format(date);
    } catch (Exception e) {
      return null;
    }
  }
  // ------------------- 解析函数 --------------------

  public static Date toDate(long millis) {
    try {
      return new Date(millis);
    } catch (Exception e) {
      ErrorReporter.report(TAG, e, "parseDate");
      return null;
    }
  }

  public static Date parseDateTime(String datetime) {
    // Returns null when the text does not match yyyy-MM-dd HH:mm:ss.
    return parseDate(datetime, DATE_TIME_PATTERN);
  }

  public static Date parseDate(String datetime, String pattern) {
    try {
      if (pattern == null || (pattern != null && (pattern.equals("")))) {
        pattern = DATE_TIME_PATTERN;
      }
      SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
      // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls
      // into the next year instead of failing.
      return dateFormat.parse(datetime);
    } catch (Exception e) {
      ErrorReporter.report(TAG, e, "parseDate");
      return null;
    }
  }

  public static long parseMillis(String datetime) {
    return parseMillis(datetime, DATE_TIME_PATTERN);
  }

  public static long parseMillis(String datetime, String pattern) {
    try {
      if (pattern == null || (pattern != null && (pattern.equals("")))) {
        pattern = DATE_TIME_PATTERN;
      }
      SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
      // Parses with the default time zone, so the same text yields different millisecond values
      // under different zone settings.
      return dateFormat.parse(datetime).getTime();
    } catch (Exception e) {
      ErrorReporter.report(TAG, e, "parseLong");
      return 0;
    }
  }

  // ------------------- 时间转换 --------------------

  public static int toMinutes(long millis) {
    // Integer division truncates toward zero, so 119,999 ms gives 1 minute and -90,000 ms gives
    // -1.
    return (int)(millis / MILLIS_PER_MINUTE);
  }

  public static int toHours(long millis) {
    return (int)(millis / MILLIS_PER_HOUR);
  }

  public static int toDays(long millis) {
    // Counts whole 24-hour blocks, not calendar days; 47 hours of milliseconds gives 1.
    return (int)(millis / MILLIS_PER_DAY);
  }

  // ------------------- 其他时间操作函数 --------------------

  public static long millisUntil(long millis) {
    // Positive when the target lies in the future; a target of now plus 5000 ms gives about 5000.
    return millis - System.currentTimeMillis();
  }

  /**
   * 时间差计算，若time1比time2大，则结果大于0，若time1比time2小，则结果小于0，若time1基本等于time2则结果为0，
   * 如果返回结果等于-2，说明time1和/或time2格式不正确。<br/>
   * 实现算法：time1long - time2long
   * 
   * @param time1
   *          yyyy-MM-dd HH:mm:ss格式的时间1
   * @param time2
   *          yyyy-MM-dd HH:mm:ss格式的时间2
   * @return 返回相差毫秒数long
   */
  public static long dateDiffMillis(String time1, String time2) {
    long time1long = parseMillis(time1);
    long time2long = parseMillis(time2);

    // parseMillis returns 0 on a parse failure; the "!= 0" check turns that into the -2 result.
    // Both strings must match yyyy-MM-dd HH:mm:ss.
    if (time1long != 0 && time2long != 0) {
      // Two times five seconds apart on the same day give 5000 or -5000, depending on which comes
      // first.
      return time1long - time2long;
    } else {
      return -2;
    }
  }

  /**
   * 时间差计算，若time1比time2大，则结果大于0，若time1比time2小，则结果小于0，若time1基本等于time2则结果为0，
   * 如果返回结果等于-2，说明time1和/或time2格式不正确。<br/>
   * 实现算法：time1long - time2long
   * 
   * @param time1
   *          格式化后的时间1
   * @param pattern1
   *          时间1的格式样式，如yyyy-MM-dd HH:mm:ss
   * @param time2
   *          格式化后的时间2
   * @param pattern2
   *          时间2的格式样式，如yyyy-MM-dd HH:mm:ss
   * @return 返回相差毫秒数long，-2表示time1和/或time2时间错误
   */
  public static long dateDiffMillisWithPatterns(String time1, String pattern1, String time2,
      String pattern2) {
    long time1long = parseMillis(time1, pattern1);
    long time2long = parseMillis(time2, pattern2);

    // parseMillis returns 0 when parsing fails, so 0 is treated as a failure and reported as -2.
    // This also rejects the epoch instant itself; times before it are negative and kept.
    if (time1long != 0 && time2long != 0) {
      return time1long - time2long;
    } else {
      return -2;
    }
  }

  /**
   * Any exception in the calendar steps becomes -1, a value no real field uses here.
   */
  public static int getYear(Date date) {
    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      return calendar.get(Calendar.YEAR);
    } catch (Exception e) {
      return -1;
    }
  }

  public static int getMonth(Date date) {
    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // Calendar.MONTH counts from 0, so the +1 yields 1 to 12.
      return calendar.get(Calendar.MONTH) + 1;
    } catch (Exception e) {
      return -1;
    }
  }

  public static int getDayOfMonth(Date date) {
    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      return calendar.get(Calendar.DAY_OF_MONTH);
    } catch (Exception e) {
      return -1;
    }
  }

  public static int getDayOfWeek(Date date) {
    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // Returns a Calendar constant from 1 for Sunday to 7 for Saturday.
      return calendar.get(Calendar.DAY_OF_WEEK);
    } catch (Exception e) {
      return -1;
    }
  }

  public static int getHourOfDay(Date date) {
    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      return calendar.get(Calendar.HOUR_OF_DAY);
    } catch (Exception e) {
      return -1;
    }
  }

  public static int getHour12(Date date) {
    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // Calendar.HOUR runs 0 to 11, so both noon and midnight give 0.
      return calendar.get(Calendar.HOUR);
    } catch (Exception e) {
      return -1;
    }
  }

  public static int getMinute(Date date) {
    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      return calendar.get(Calendar.MINUTE);
    } catch (Exception e) {
      return -1;
    }
  }

  public static int getSecond(Date date) {
    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      return calendar.get(Calendar.SECOND);
    } catch (Exception e) {
      return -1;
    }
  }

  // ------------------- 日期常用工具函数 --------------------

  /**
   * 格式化数正数字符串，如1转换成01
   */
  public static String formatNumber(int number, boolean autoFill) {
    if (autoFill) {
      // Pads one-digit values only, so 7 gives "07" and 12 gives "12"; without autoFill, 7 stays
      // "7".
      return (number >= 10 ? ("" + number + "") : ("0" + number)) + "";
    }
    return number + "";
  }

  public static int currentYear() {
    return Calendar.getInstance().get(Calendar.YEAR);
  }

  public static int currentMonth() {
    // The same 0-based month correction as getMonth.
    return Calendar.getInstance().get(Calendar.MONTH) + 1;
  }

  public static int currentDayOfMonth() {
    return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
  }

  public static int currentDayOfWeek() {
    return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
  }

  public static int currentHour24() {
    return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
  }

  public static int currentHour12() {
    // Returns 0 to 11, so the value alone does not say whether it is morning or afternoon.
    return Calendar.getInstance().get(Calendar.HOUR);
  }

  public static int currentMinute() {
    return Calendar.getInstance().get(Calendar.MINUTE);
  }

  public static int currentSecond() {
    return Calendar.getInstance().get(Calendar.SECOND);
  }

  /**
   * 判断某一年是不是闰年
   */
  public static boolean isLeapYear(int year) {
    // Gregorian rule: 1900 is divisible by 100 but not 400, so it is not a leap year, while 2000
    // is.
    return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
  }

  /**
   * 获取所在月有多少天
   * 
   * @param year
   *          年份
   * @param month
   *          月份，1-12
   * @return 该月天数
   */
  public static int daysInMonth(int year, int month) {
    // Only 2, 4, 6, 9 and 11 have their own cases; every other value, including one outside 1 to
    // 12, falls to the 31-day default.
    switch (month) {
    case 2:
      return (isLeapYear(year) ? 29 : 28);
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
   * 格式化秒，如10秒格式化成00:00:10，3602秒格式化成01:00:02
   * 
   * @param second
   *          0<=second<24*60*60，超出时返回null
   */
  public static String formatDuration(int second) {
    // beyondDay is false, so durations of a day or more give null.
    return formatDuration(second, false);
  }

  /**
   * 格式化秒，如10秒格式化成00:00:10，3602秒格式化成01:00:02
   * 
   * @param second
   *          second>=0
   * @param beyondDay
   *          不少于24小时时是否仍然格式化，为false时返回null
   */
  public static String formatDuration(int second, boolean beyondDay) {
    try {
      // Zero and any negative count both give "00:00:00".
      if (second <= 0) {
        return "00:00:00";
      }
      if (second < SECONDS_PER_MINUTE) {
        // Each part is padded to two digits by the same below-10 test, e.g. 7 seconds gives
        // "00:00:07".
        return "00:00:" + (second >= 10 ? second : ("0" + second));
      } else if (second >= SECONDS_PER_MINUTE && second < SECONDS_PER_HOUR) {
        int s = second % SECONDS_PER_MINUTE;
        int min = (second - s) / SECONDS_PER_MINUTE;
        return "00:" + (min >= 10 ? min : ("0" + min)) + ":" + (s >= 10 ? s : ("0" + s));
      } else if (second >= SECONDS_PER_HOUR && second < SECONDS_PER_DAY) {
        // Worked example: 3725 s gives hour 1, temp 125, min 2 and s 5, so "01:02:05".
        int hour = (second - second % SECONDS_PER_HOUR) / SECONDS_PER_HOUR;
        int temp = second - hour * SECONDS_PER_HOUR;
        int min = temp / SECONDS_PER_MINUTE;
        int s = temp % SECONDS_PER_MINUTE;
        return (hour >= 10 ? hour : ("0" + hour)) + ":" + (min >= 10 ? min : ("0" + min)) + ":"
            + (s >= 10 ? s : ("0" + s));
      } else if (beyondDay) {
        // 不少于24小时，小时数不按天折算
        int hour = (second - second % SECONDS_PER_HOUR) / SECONDS_PER_HOUR;
        // Example: 90061 s gives hour 25, so "25:01:01"; an hour count of 100 or more simply
        // prints with more digits.
        int temp = second - hour * SECONDS_PER_HOUR;
        int min = temp / SECONDS_PER_MINUTE;
        int s = temp % SECONDS_PER_MINUTE;
        return (hour >= 10 ? hour : ("0" + hour)) + ":" + (min >= 10 ? min : ("0" + min)) + ":"
            + (s >= 10 ? s : ("0" + s));
      }
    } catch (Exception e) {
      return null;
    }
    // Reached only when second >= 86400 and beyondDay is false.
    return null;
  }

  /**
   * 将秒拆分为小时、分、秒，如3602秒拆分成[1,0,2]
   * 
   * @param second
   *          second>=0
   * @return [小时,分,秒]
   */
  public static int[] splitDuration(int second) {
    try {
      if (second <= 0) {
        // Negative counts are clamped to all zeros, like formatDuration.
        return new int[]{0, 0, 0};
      }
      if (second < SECONDS_PER_MINUTE) {
        return new int[]{0, 0, second};
      } else if (second >= SECONDS_PER_MINUTE && second < SECONDS_PER_HOUR) {
        int s = second % SECONDS_PER_MINUTE;
        int min = (second - s) / SECONDS_PER_MINUTE;
        return new int[]{0, min, s};
      } else if (second >= SECONDS_PER_HOUR && second < SECONDS_PER_DAY) {
        int hour = (second - second % SECONDS_PER_HOUR) / SECONDS_PER_HOUR;
        int temp = second - hour * SECONDS_PER_HOUR;
        int min = temp / SECONDS_PER_MINUTE;
        int s = temp % SECONDS_PER_MINUTE;
        return new int[]{hour, min, s};
      } else {
        // No day limit applies here, so 90061 s splits into [25, 1, 1].
        int hour = (second - second % SECONDS_PER_HOUR) / SECONDS_PER_HOUR;
        int temp = second - hour * SECONDS_PER_HOUR;
        int min = temp / SECONDS_PER_MINUTE;
        int s = temp % SECONDS_PER_MINUTE;
        return new int[]{hour, min, s};
      }
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * 格式时间数量,如19小时23分钟
   *
   * @param duration
   *          毫秒数
   * @param unit
   *          使用的单位个数，依次为天、小时、分钟、秒、毫秒
   * @return 格式化后的字符串，参数不大于0时返回null
   */
  public static String formatDurationUnits(long duration, int unit) {
    // unit counts slots from the largest unit down, starting at days, not a number of non-empty
    // parts.
    if (duration <= 0 || unit <= 0) {
      return null;
    }

    StringBuilder builder = new StringBuilder();
    String[] units = new String[]{"天", "小时", "分钟", "秒", "毫秒"};
    // The sizes are ordered to match the unit names index by index, from day down to millisecond.
    int[] millis = new int[]{86400000, 3600000, 60000, 1000, 1};
    int count = 5;
    // Limits the walk to the first unit slots; with unit 3, only days, hours and minutes are tried
    // and any smaller remainder is dropped.
    count = Math.min(unit, count);
    for (int i = 0; i < count; i++) {
      // Slots the duration does not reach are skipped, so 3,723,000 ms with unit 3 gives "1小时2分钟",
      // and 500 ms with unit 2 gives an empty string.
      if (duration >= millis[i]) {
        long step = duration / millis[i];
        duration -= step * millis[i];
        builder.append(step);
        builder.append(units[i]);
      }
    }

    // Returns the joined parts without separators.
    return builder.toString();
  }
  
  /**
   * 给yyyy-MM-dd格式的日期增加指定天数，解析失败时返回原字符串。
   * 
   * @param originTime
   *          yyyy-MM-dd格式的日期
   * @param days
   *          增加的天数
   * @return yyyy-MM-dd格式的新日期
   */
  public static String addDays(String originTime, int days) {
    // The date text must match yyyy-MM-dd; the result is written in the same pattern.
    SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
    try {
      Date date = format.parse(originTime);
      Logger.debug("time 2:" + originTime);
      // The shift is in calendar days of the default time zone, so a daylight-saving change
      // between the dates does not move the result by an hour into the wrong day.
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // Calendar.add carries into month and year, so adding 1 to the last day of a month gives the
      // first of the next, and a negative days value moves backward.
      calendar.add(Calendar.DATE, days);
      String newstr = format.format(calendar.getTime());
      Logger.debug("time 2:" + newstr);
      return newstr;
    } catch (Exception e) {
      Logger.error("time 2:" + e.getMessage());
      // Returning the untouched input, not null, lets callers keep their value when the text
      // cannot be parsed.
      return originTime;
    }
  }
}
