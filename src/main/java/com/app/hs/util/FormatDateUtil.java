/*
 * Formats and reads dates with SimpleDateFormat and Calendar in the device's default time zone;
 * each method builds its own formatter per call, so no formatter is shared between calls.
 */
package com.app.hs.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/******************************************************
 * 功能：格式化日期
 *******************************************************/
@SuppressLint("SimpleDateFormat")
public class FormatDateUtil {
    /**
     * 功能：格式化当前的日期（天）
     * @return 日期
     */
    public static String getFormatString() {
        // Returns today's day of month as two digits, e.g. "05" on the fifth.
        Date date = new Date();
        // 截取的日期格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        String formatDate=dateFormat.format(date);
        return formatDate;
    }

    /**
     * 解析日期字符串，获取其中的天
     */
    public static int subDateString(String str){
        // Parses a full "yyyy-MM-dd hh:mm:ss" string and returns only its day of month (1 to 31);
        // a string that does not parse yields 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date d = null;
        int date = 0;
        try {
            d = dateFormat.parse(str);
            date = d.getDate();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static int getCurSystemDate(){
        Date d = new Date();

        // Date.getDate() gives the day of month, 1 to 31, not a full date.
        int date = d.getDate();
        return date;
    }


    /**
     * 功能：日期+addDay+1
     * @return 日期
     */
    public static String getNewDate(Date newDate,int addDay) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar   cal   =   Calendar.getInstance();
        cal.setTime(newDate);
        // Adds one day more than asked: addDay 1 on the 30th of a 31-day month moves two days, and
        // Calendar carries into the next month, giving its 1st.
        cal.add(Calendar.DATE, addDay+1);
        String formatDate=dateFormat.format(cal.getTime());
        return formatDate;
    }
    /**
     * 功能：相对与现在的日期+addDay
     * @return 日期
     */
    public static String aboutIncomeDateInfo(int addDay){
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar   cal   =   Calendar.getInstance();
        cal.setTime(date);
        // A negative addDay counts back from today.
        cal.add(Calendar.DATE, addDay);
        String formatDate=dateFormat.format(cal.getTime());
        return formatDate;
    }
    /**
     * 功能：格式化当前的时间
     * @return 时间 (小时：分钟)
     */
    public static String getTimeString() {
        Date date = new Date();
        // HH is the 24-hour clock, so 3 pm gives "15:00".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String formatDate=dateFormat.format(date);
        return formatDate;
    }


}
