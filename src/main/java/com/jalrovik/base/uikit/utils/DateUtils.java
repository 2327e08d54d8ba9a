/*
 * Converts millisecond timestamps and durations into display strings, and compares timestamps by
 * local calendar day, month or year. Each method builds its own SimpleDateFormat or Calendar in
 * the default locale and time zone, so results follow device settings and no formatter state is
 * shared between calls. Duration formatters split milliseconds into hours, minutes and seconds
 * with integer division and pad each part to two digits. The day comparisons format both
 * timestamps as yyyy-MM-dd, split the text on "-" and compare the numeric parts. getChatTime
 * combines this with the current Calendar and string resources from a Context to choose a relative
 * label.
 */
package com.jalrovik.base.uikit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalrovik.meetingkit.distribution.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

  /**
   * Millisecond constants: HOUR is 3,600,000 and DAY is 86,400,000, so both still fit in an int.
   */
  public static final int HOUR = 60 * 60 * 1000;
  public static final int DAY = HOUR * 24;
  public static final int MINUTE = 60 * 1000;
  public static final int FIVE_MINS = 5 * 60 * 1000;

  private static final String TAG = "DateUtils";

  /**
   * Source-retained annotation used here only to hold the short weekday labels that getWeek
   * appends; constants in an annotation type are implicitly public static final.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Week {

    String Week_Sunday = "周日";
    String Week_Monday = "周一";
    String Week_Tuesday = "周二";
    String Week_Wednesday = "周三";
    String Week_Thursday = "周四";
    String Week_Friday = "周五";
    String Week_Saturday = "周六";
  }

  /**
   * 格式化为 mm:ss，超过一小时为 HH:mm:ss
   */
  public static String formatTime(long mills) {
    String timeStr = null;
    // Sub-second remainders are dropped and hours are not wrapped at 24, so 90,061,000 ms gives
    // 25:01:01.
    long totalSeconds = mills / 1000;
    int hour = (int) (totalSeconds / 3600);
    int minute = (int) (totalSeconds % 3600 / 60);
    int second = (int) (totalSeconds % 60);
    // Under one hour only mm:ss is produced, e.g. 125,000 ms is 125 s, giving minute 2 and second
    // 5, so the result is 02:05.
    if (hour == 0) {
      if(minute < 10){
        if(second < 10){
          timeStr = "0" + minute + ":0" + second;
        } else {
          timeStr = "0" + minute + ":" + second;
        }
      } else {
        if(second < 10){
          timeStr = minute + ":0" + second;
        } else {
          timeStr = minute + ":" + second;
        }
      }
    } else if (hour < 10) {
      if(minute < 10 ){
        if(second < 10){
          timeStr = "0" + hour + ":0" + minute + ":0" + second;
        } else {
          timeStr = "0" + hour + ":0" + minute + ":"  + second;
        }
      }else {
        if(second < 10){
          timeStr = "0" + hour + ":"  + minute + ":0" + second;
        } else {
          timeStr = "0" + hour + ":"  + minute + ":"  + second;
        }
      }
    } else{
      if(minute < 10){
        if(second < 10){
          timeStr = hour + ":0" + minute + ":0" + second;
        } else {
          timeStr = hour + ":0" + minute + ":"  + second;
        }
      } else {
        if(second < 10){
          timeStr = hour + ":"  + minute + ":0" + second;
        } else {
          timeStr = hour + ":"  + minute + ":"  + second;
        }
      }
    }
    return timeStr;
  }

  /**
   * @param mills  毫秒值
   */
  public static String formatTimeDownLive(long mills) {
    String timeStr = null;
    int hour = 0;
    int minute = 0;
    int second = 0;
    int day = 0;
    long totalSeconds = mills / 1000;
    hour = (int) (totalSeconds / 3600);
    // day comes from whole hours, so once 24 hours are reached only the day count with the 天
    // suffix is returned, e.g. 90,000,000 ms (25 hours) returns "1天".
    day = hour / 24;
    minute = (int) ((totalSeconds % 3600) / 60);
    second = (int) (totalSeconds % 60);
    if (day > 0) {
     return day + "天";
    }
    // Unlike formatTime, the hour field is always present, so 125,000 ms gives 00:02:05.
    if (hour == 0) {
      if(minute < 10){
        if(second < 10){
          timeStr = "00:0" + minute + ":0" + second;
        } else {
          timeStr = "00:0" + minute + ":" + second;
        }
      } else {
        if(second < 10){
          timeStr = "00:" + minute + ":0" + second;
        } else {
          timeStr = "00:" + minute + ":" + second;
        }
      }
    } else if (hour < 10) {
      if(minute < 10 ){
        if(second < 10){
          timeStr = "0" + hour + ":0" + minute + ":0" + second;
        } else {
          timeStr = "0" + hour + ":0" + minute + ":"  + second;
        }
      }else {
        if(second < 10){
          timeStr = "0" + hour + ":"  + minute + ":0" + second;
        } else {
          timeStr = "0" + hour + ":"  + minute + ":"  + second;
        }
      }
    } else{
      if(minute < 10){
        if(second < 10){
          timeStr = hour + ":0" + minute + ":0" + second;
        } else {
          timeStr = hour + ":0" + minute + ":"  + second;
        }
      } else {
        if(second < 10){
          timeStr = hour + ":"  + minute + ":0" + second;
        } else {
          timeStr = hour + ":"  + minute + ":"  + second;
        }
      }
    }
    return timeStr;
  }

  /**
   * 将long类型时间按formatType格式转换为字符串
   */
  public static String longToString(long currentTime, String formatType)
      throws ParseException {
    // longToDate truncates the time to the fields present in formatType, and that Date is then
    // formatted with the same pattern.
    Date date = longToDate(currentTime, formatType); // long类型转成Date类型
    String strTime = dateToString(date, formatType); // date类型转成String
    return strTime;
  }

  /**
   * 按formatType格式将字符串解析为Date
   */
  public static Date stringToDate(String strTime, String formatType)
      throws ParseException {
    // Parsing uses the default locale and time zone; a ParseException is passed on to the caller.
    SimpleDateFormat formatter = new SimpleDateFormat(formatType);
    return formatter.parse(strTime);
  }

  /**
   * long转成Date类型，精度按formatType截取
   */
  public static Date longToDate(long currentTime, String formatType)
      throws ParseException {
    // Precision is cut by formatting and then parsing again: with "yyyy-MM-dd" the result is local
    // midnight of that day, and with "yyyy-MM-dd HH:mm" seconds and milliseconds are lost.
    Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
    String sDateTime = dateToString(dateOld, formatType); // 把date类型的时间转换为string
    Date date = stringToDate(sDateTime, formatType); // 把String类型转换为Date类型
    return date;
  }

  /**
   * 将date按formatType格式转换为字符串
   */
  public static String dateToString(Date data, String formatType) {
    // A new formatter per call means no SimpleDateFormat instance is shared between threads.
    return new SimpleDateFormat(formatType).format(data);
  }

  public static String lognToStringDate(long data) {
    // Unlike most formatters here, the input is in seconds and is multiplied by 1000 before
    // building the Date.
    Date date = new Date(data * 1000);
    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    return formatter.format(date);
  }

  public static String longToStringDate(long time) {
    Date date = new Date(time); // 根据long类型的毫秒数生命一个date类型的时间
    // Input is in milliseconds; the output has a four-digit year and 24-hour time.
    SimpleDateFormat formatter = new SimpleDateFormat(
        "yyyy/MM/dd HH:mm");
    String sDateTime = formatter.format(date); // 把date类型的时间转换为string
    return sDateTime;

  }

  public static String longToStringYear(long time) {
    Date date = new Date(time); // 根据long类型的毫秒数生命一个date类型的时间
    // Returns only the four-digit local year.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
    String sDateTime = formatter.format(date); // 把date类型的时间转换为string
    return sDateTime;
  }

  public static String lognToStringDay(long time) {
    Date date = new Date(time); // 根据long类型的毫秒数生命一个date类型的时间
    // Month and day only, both zero-padded.
    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
    String sDateTime = formatter.format(date); // 把date类型的时间转换为string
    return sDateTime;
  }

  public static String lognToStringHour(long time) {
    Date date = new Date(time); // 根据long类型的毫秒数生命一个date类型的时间
    // Local hour and minute in 24-hour form.
    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
    String sDateTime = formatter.format(date); // 把date类型的时间转换为string
    return sDateTime;
  }

  /**
   * yyyy/MM/dd
   */
  public static String lognToStringTime(long time) {
    Date date = new Date(time); // 根据long类型的毫秒数生命一个date类型的时间
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
    String sDateTime = formatter.format(date); // 把date类型的时间转换为string
    return sDateTime;

  }

  public static String timeToStringDate(long data) {
    // Input is in seconds, as in lognToStringDate; the pattern yields month, day of month, year
    // and HH:mm.
    Date date = new Date(data * 1000);
    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    return formatter.format(date);
  }

  public static String timeToStringMinuteSecond(Date date) {

    // Produces hour and minute (HH:mm); Locale.US keeps the digits ASCII.
    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);
    return formatter.format(date);
  }

  /**
   * 比较当天是否相同
   */
  public static boolean isSampleDay(long currentTime, long tempTime) {

    // Both timestamps are formatted in the default time zone, so "same day" means the same local
    // date.
    Date date = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
    SimpleDateFormat formatter = new SimpleDateFormat(
        "yyyy-MM-dd");
    String currentTimeStr = formatter.format(date); // 把date类型的时间转换为string
    Date dateTempTime = new Date(tempTime); // 根据long类型的毫秒数生命一个date类型的时间
    SimpleDateFormat formatterTemp = new SimpleDateFormat(
        "yyyy-MM-dd");
    String tempTimeStr = formatterTemp.format(dateTempTime); // 把date类型的时间转换为string
    if (!TextUtils.isEmpty(currentTimeStr)
        && !TextUtils.isEmpty(tempTimeStr)) {
      String[] strArray = currentTimeStr.split("-");
      String[] strArrayPost = tempTimeStr.split("-");
      // The split gives year, month and day; mouth holds the year difference, day the month
      // difference and flagday the day-of-month difference, and all three must be zero.
      if (strArray.length >= 3 && strArrayPost.length >= 3) {
        int mouth = Integer.parseInt(strArray[0])
            - Integer.parseInt(strArrayPost[0]);
        int day = Integer.parseInt(strArray[1])
            - Integer.parseInt(strArrayPost[1]);
        int flagday = Integer.parseInt(strArray[2])
            - Integer.parseInt(strArrayPost[2]);
        return (0 == mouth && 0 == day && 0 == flagday);
      }
    }
    // Reached only if a formatted string is empty or splits into fewer than three parts.
    return false;
  }

  /**
   * 预定会议中昨天的日期
   */
  public static boolean isYesToDaySchedule(long currentTime, long tempTime) {

    // The day before currentTime's local date; Calendar moves across month and year ends.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(currentTime);
    calendar.add(Calendar.DATE, -1);
    Date date = calendar.getTime();
    SimpleDateFormat formatter = new SimpleDateFormat(
        "yyyy-MM-dd");
    String currentTimeStr = formatter.format(date); // 把date类型的时间转换为string

    Date dateTempTime = new Date(tempTime); // 根据long类型的毫秒数生命一个date类型的时间
    SimpleDateFormat formatterTemp = new SimpleDateFormat(
        "yyyy-MM-dd");
    String tempTimeStr = formatterTemp.format(dateTempTime); // 把date类型的时间转换为string
    if (!TextUtils.isEmpty(currentTimeStr)
        && !TextUtils.isEmpty(tempTimeStr)) {
      String[] strArray = currentTimeStr.split("-");
      String[] strArrayPost = tempTimeStr.split("-");
      if (strArray.length >= 3 && strArrayPost.length >= 3) {
        // Year, month and day must all match the day before currentTime.
        int strArrayDay = Integer.parseInt(strArray[2]);
        int strArrayPostDay = Integer.parseInt(strArrayPost[2]);
        int flagYear = Integer.parseInt(strArray[0])
            - Integer.parseInt(strArrayPost[0]);
        int flagMonth = Integer.parseInt(strArray[1])
            - Integer.parseInt(strArrayPost[1]);

        // True only for the preceding local day, e.g. the 5th against the 4th, or March 1st
        // against the last day of February; the 5th against the 3rd returns false.
        return (0 == flagYear && 0 == flagMonth && strArrayDay == strArrayPostDay);
      }
    }
    return false;
  }

  /**
   * 获取小时差
   */
  public static long hourInterval(long currentTime, long tempTime) {
    // The difference is taken modulo one day before dividing by an hour, so only the hours within
    // the last partial day remain: 27 hours gives 3 and exactly 24 hours gives 0. Java's % keeps
    // the sign of the dividend, so a negative difference gives zero or a negative value.
    Date dateCurrentTime = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
    Date dateTempTime = new Date(tempTime); // 根据long类型的毫秒数生命一个date类型的时间
    // 获得的2个时间的小时差，
    long dateTimeDV = (dateCurrentTime.getTime() - dateTempTime.getTime())
        % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
    return dateTimeDV;
  }

  /**
   * 获取分差
   */
  public static long minuteInterval(long currentTime, long tempTime) {
    // Whole days and then whole hours are stripped with two modulos, leaving minutes 0 to 59 (or
    // the matching negative value), e.g. 2 h 15 min 40 s gives 15.
    Date dateCurrentTime = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
    Date dateTempTime = new Date(tempTime); // 根据long类型的毫秒数生命一个date类型的时间
    // 获得的2个时间的分差，
    long dateTimeDV = (dateCurrentTime.getTime() - dateTempTime.getTime())
        % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60);
    return dateTimeDV;
  }

  /**
   * 比较是否是同一年(currentTime-tempTime)
   */
  public static boolean isSampleYear(long currentTime, long tempTime) {

    Date date = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
    SimpleDateFormat formatter = new SimpleDateFormat(
        "yyyy-MM-dd");
    String currentTimeStr = formatter.format(date); // 把date类型的时间转换为string
    Date dateTempTime = new Date(tempTime); // 根据long类型的毫秒数生命一个date类型的时间
    SimpleDateFormat formatterTemp = new SimpleDateFormat(
        "yyyy-MM-dd");
    String tempTimeStr = formatterTemp.format(dateTempTime); // 把date类型的时间转换为string
    if (!TextUtils.isEmpty(currentTimeStr)
        && !TextUtils.isEmpty(tempTimeStr)) {
      String[] strArray = currentTimeStr.split("-");
      String[] strArrayPost = tempTimeStr.split("-");
      // Only the first split part, the year, is compared; month and day do not affect the result.
      if (strArray.length >= 3 && strArrayPost.length >= 3) {
        int flagYear = Integer.parseInt(strArray[0])
            - Integer.parseInt(strArrayPost[0]);
        return (0 == flagYear);
      }
    }
    return false;
  }

  /**
   * 获取天差(currentTime-tempTime)
   */
  public static long dayInterval(long currentTime, long tempTime) {
    // A tempTime of zero is treated as unset and gives 0; otherwise whole 24-hour periods are
    // truncated toward zero, so 36 hours ahead gives 1 and 36 hours behind gives -1, regardless of
    // local date boundaries.
    if (tempTime == 0)
      return 0;
    else
      return (currentTime - tempTime) / 1000 / 60 / 60 / 24;
  }

  /**
   * 判断时间是否晚于新用户注册分界日
   */
  public static boolean isRegistNewUser(long currentTime) {

    // The cutoff comes from str2Long in the default time zone; if parsing fails it becomes 0, and
    // then any positive time counts as later.
    long strTime = str2Long("2020-02-03 00:00:00");
    return (currentTime > strTime);

  }

  /**
   * 将字符串转为时间戳
   */
  private static long str2Long(String date2Change) {
    try {
      // Locale.CHINA only sets symbols for parsing; the time zone is still the device default.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
          "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
      return simpleDateFormat.parse(date2Change).getTime();
    } catch (Throwable e) {
      return 0L;
    }
  }

  /**
   * 间隔时间
   */
  public static long minuteDifferent(long currentTime, long tempTime) {

    Date date = new Date(currentTime);
    Date dateSend = new Date(tempTime);
    // The sign is reversed compared with the other interval methods: diff is tempTime minus
    // currentTime.
    long diff = dateSend.getTime() - date.getTime();
    long day = diff / (24 * 60 * 60 * 1000);
    long hour = (diff / (60 * 60 * 1000) - day * 24);
    // Removing the day and hour parts leaves the minute part, the same as (diff / 60000) % 60,
    // e.g. a diff of 1 day 2 h 30 min gives 30.
    return ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);

  }

  /**
   * Performs the same computation as minuteDifferent, with the same tempTime minus currentTime
   * order.
   */
  public static long minuteRegister(long currentTime, long tempTime) {

    Date date = new Date(currentTime);

    Date dateSend = new Date(tempTime);
    long diff = dateSend.getTime() - date.getTime();
    long day = diff / (24 * 60 * 60 * 1000);
    long hour = (diff / (60 * 60 * 1000) - day * 24);
    return ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);

  }

  public static String longTimeToString(long time) {
    Date date = new Date(time);
    // Local date and 24-hour time separated by dashes and a space.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return sdf.format(date);
  }

  public static String stringToDate(long time) {
    Date date = new Date(time);
    // Despite the name, this formats a long and gives the same yyyy/MM/dd HH:mm output as
    // longToStringDate.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    return sdf.format(date);
  }

  /**
   * This overload takes only a timestamp and returns a String in MM/dd HH:mm, not a Date.
   */
  public static String longToDate(long time) {
    Date date = new Date(time);
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
    return sdf.format(date);
  }

  public static String longToDateTime(long time) {
    Date date = new Date(time);
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    return sdf.format(date);
  }

  public static String longChageToString(Context mContext, String patrn, long dateTaken) {
    SimpleDateFormat sdf = new SimpleDateFormat(patrn, Locale.US);
    // The long is boxed and passed to format(Object), which accepts a Number as milliseconds;
    // Locale.US keeps month and day names in English.
    return sdf.format(dateTaken);
  }

  /**
   * Returns the epoch milliseconds as a decimal string, or null when s does not match yyyy-MM-dd
   * HH:mm.
   */
  public static String dateToStamp(String s) {
    String res;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    try {
      Date date = simpleDateFormat.parse(s);
      long ts = date.getTime();
      res = String.valueOf(ts);
      return res;
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String getWeek(long time) {
    String week = "";
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(time);

    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in every locale, so exactly one branch
    // appends a label; the day is taken in the default time zone.
    int wek = c.get(Calendar.DAY_OF_WEEK);

    if (wek == Calendar.SUNDAY) {
      week += Week.Week_Sunday;
    }
    if (wek == Calendar.MONDAY) {
      week += Week.Week_Monday;
    }
    if (wek == Calendar.TUESDAY) {
      week += Week.Week_Tuesday;
    }
    if (wek == Calendar.WEDNESDAY) {
      week += Week.Week_Wednesday;
    }
    if (wek == Calendar.THURSDAY) {
      week += Week.Week_Thursday;
    }
    if (wek == Calendar.FRIDAY) {
      week += Week.Week_Friday;
    }
    if (wek == Calendar.SATURDAY) {
      week += Week.Week_Saturday;
    }
    return week;
  }

  /**
   * Maps the day of week the same way as getWeek but returns the longer 星期 labels instead of the
   * Week constants.
   */
  public static String getWeekDate(long time) {
    String Week = "";
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(time);

    int wek = c.get(Calendar.DAY_OF_WEEK);

    if (wek == Calendar.SUNDAY) {
      Week += "星期日";
    }
    if (wek == Calendar.MONDAY) {
      Week += "星期一";
    }
    if (wek == Calendar.TUESDAY) {
      Week += "星期二";
    }
    if (wek == Calendar.WEDNESDAY) {
      Week += "星期三";
    }
    if (wek == Calendar.THURSDAY) {
      Week += "星期四";
    }
    if (wek == Calendar.FRIDAY) {
      Week += "星期五";
    }
    if (wek == Calendar.SATURDAY) {
      Week += "星期六";
    }

    return Week;
  }

  public static String getChatTime(Context mContext, long timesamp) {
    String result = "";
    DecimalFormat df = new DecimalFormat("00");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    // The timestamp is formatted and then split back into numeric fields; Minute stays a string so
    // it keeps its zero padding, e.g. 09:05 keeps "05".
    String timeStr = sdf.format(timesamp);
    String[] time = timeStr.split(" ");
    int Year = 0;
    int Month = 0;
    int Day = 0;
    int Hour = 0;
    String Minute = null;
    int Second = 0;
    if (time.length > 0) {
      String[] time1 = time[0].split("-");
      for (int j = 0; j < time1.length; j++) {
        if (j == 0) {
          Year = Integer.valueOf(time1[0]);
        }
        if (j == 1) {
          Month = Integer.valueOf(time1[1]);
        }
        if (j == 2) {
          Day = Integer.valueOf(time1[2]);
        }
      }
      // The pattern always contains one space, so time[1] holds the HH:mm:ss part.
      String[] time2 = time[1].split(":");
      for (int k = 0; k < time2.length; k++) {
        if (k == 0) {
          Hour = Integer.valueOf(time2[0]);
        }
        if (k == 1) {
          Minute = time2[1];
        }
        if (k == 2) {
          Second = Integer.valueOf(time2[2]);
        }
      }
    }

    Calendar calendar = Calendar.getInstance();

    int currentYear = calendar.get(Calendar.YEAR);
    int currentMonth = calendar.get(Calendar.MONTH) + 1;
    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    int currentMinute = calendar.get(Calendar.MINUTE);
    int currentSecond = calendar.get(Calendar.SECOND);
    int currentWeek = calendar.get(Calendar.DAY_OF_WEEK);
    // Same local date as now: the hour chooses one of the xy_str_* prefixes, and hour 0 is shown
    // as 12 while other hours keep their 24-hour value without padding, e.g. 14:05 gives the
    // xy_str_xiawu text plus " 14:05".
    if (Year == currentYear && Month == currentMonth && Day == currentDay) {
      if (Hour <= 6) {
        if (Hour == 0) {
          result =
              mContext.getString(R.string.xy_str_lingcheng)
                  + " "
                  + 12
                  + ":"
                  + Minute;
        } else {
          result =
              mContext.getString(R.string.xy_str_lingcheng)
                  + " "
                  + Hour
                  + ":"
                  + Minute;
        }
      } else if (Hour > 6 && Hour <= 8) {
        result = mContext.getString(R.string.xy_str_zaoshang) + " " + Hour + ":" + Minute;
      } else if (Hour > 8 && Hour <= 11) {
        result = mContext.getString(R.string.xy_str_shangwu) + " " + Hour + ":" + Minute;
      } else if (Hour > 11 && Hour <= 12) {
        result = mContext.getString(R.string.xy_str_zhongwu) + " " + Hour + ":" + Minute;
      } else if (Hour > 12 && Hour <= 17) {
        result = mContext.getString(R.string.xy_str_xiawu) + " " + Hour + ":" + Minute;
      } else if (Hour > 17 && Hour <= 19) {
        result = mContext.getString(R.string.xy_str_bangwan) + " " + Hour + ":" + Minute;
      } else if (Hour > 19) {
        result = mContext.getString(R.string.xy_str_wanshang) + " " + Hour + ":" + Minute;
      } else {
        result = " ";
      }
    } else if (isYesToDaySchedule(calendar.getTimeInMillis(), timesamp)) {
      result = mContext.getString(R.string.xy_str_zuotian);
    } else {
      // The same year uses the xy_str_yueri resource with month and day; other years give unpadded
      // year, month and day joined by slashes.
      if (Year == currentYear) {
        result = mContext.getString(R.string.xy_str_yueri, String.valueOf(Month), String.valueOf(Day));
      } else {
        result = Year + "/" + Month + "/" + Day;
      }
    }
    return result;
  }

  public static String stampToDate(long l) {
    String res;
    // Local hour and minute in 24-hour form.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    Date date = new Date(l);
    res = simpleDateFormat.format(date);
    return res;
  }

  public static long timeToStamp(String s) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // If parsing fails, the exception is printed and this Date from new Date() stays in place, so
    // the current time is returned instead of an error.
    Date date = new Date();
    try {
      date = simpleDateFormat.parse(s);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date.getTime();
  }

  /**
   * 将ms转换成分钟
   * 如果不是整分钟则加1
   */
  public static String formatMinutes(long durationMs) {
    //如果刚好是60000ms的整数倍则不加1,否则加1
    if (durationMs == 0 || durationMs % MINUTE == 0) {
      // Partial minutes round up: 60,000 gives "1", 60,001 gives "2", and 0 gives "0".
      return String.valueOf((int) (durationMs / MINUTE));
    }
    return String.valueOf((int) (durationMs / MINUTE + 1));
  }

  /**
   * 获取上周日期日期
   * getWeek -- 1 -- Week_Sunday
   */
  public static String getLastWeekStage(String split) {
    StringBuilder stringBuilder = new StringBuilder();

    // set(DAY_OF_WEEK, ...) moves within the current calendar week, whose first day depends on the
    // default locale, so the range follows that setting.
    Calendar cal = Calendar.getInstance();
    // On a Sunday the calendar first steps back one week before the Sunday is fixed.
    if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
      cal.add(Calendar.WEEK_OF_MONTH, -1);
    }

    // end is that Sunday at 00:00:00; begin is the Monday of the week before it. When weeks start
    // on Sunday, on a Wednesday end is the Sunday just past and begin is the Monday six days
    // earlier.
    cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    Date end = cal.getTime();
    cal.add(Calendar.WEEK_OF_MONTH, -1);
    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    Date begin = cal.getTime();
    // split is used as the SimpleDateFormat pattern for both dates, which are then joined with
    // "-".
    SimpleDateFormat sdf = new SimpleDateFormat(split);

    stringBuilder.append(sdf.format(begin));
    stringBuilder.append("-");
    stringBuilder.append(sdf.format(end));

    return stringBuilder.toString();

  }

  public static String formatDuration(long duration) {
    // The duration is narrowed to int before dividing, so values above Integer.MAX_VALUE
    // milliseconds wrap around.
    int totalSeconds = Long.valueOf(duration).intValue() / 1000;
    int minutes = totalSeconds / 60;
    int hours = minutes / 60;
    int seconds = totalSeconds % 60;
    StringBuilder dateBuffer = new StringBuilder();
    // Hours appear only when at least one hour is present, and only then are minutes reduced
    // modulo 60: 3,723,000 ms gives 01:02:03 and 125,000 ms gives 02:05.
    if (hours > 0) {
      if (hours < 10) {
        dateBuffer.append("0").append(hours);
      } else {
        dateBuffer.append(hours);
      }
      dateBuffer.append(":");
      minutes = minutes % 60;
    }

    if (minutes < 10) {
      dateBuffer.append("0").append(minutes);
    } else {
      dateBuffer.append(minutes);
    }
    dateBuffer.append(":");
    if (seconds < 10) {
      dateBuffer.append("0").append(seconds);
    } else {
      dateBuffer.append(seconds);
    }

    return dateBuffer.toString();
  }
}
