/*
 * Builds a short Chinese date label from the current default calendar: month and day, then a space
 * and a weekday name chosen by a switch over DAY_OF_WEEK.
 */
package com.norvarex.essousuojp.utils;

import java.util.Calendar;

/**
 * 类描述：模板类
 */
public class DateUtils {

    /**
     * 获取当前日期
     */

    public static String getCurrentDate() {

        Calendar c = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; March 5 becomes "3月5日".
        String dateResult = (c.get(Calendar.MONTH) + 1) + "月" +

                c.get(Calendar.DATE) + "日";

        String week = "周一";

        // All seven days are covered, so the initial "周一" is always replaced.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        switch (dayOfWeek) {

            case Calendar.SUNDAY:

                week = "周日";

                break;

            case Calendar.MONDAY:

                week = "周一";

                break;

            case Calendar.TUESDAY:

                week = "周二";

                break;

            case Calendar.WEDNESDAY:

                week = "周三";

                break;

            case Calendar.THURSDAY:

                week = "周四";

                break;

            case Calendar.FRIDAY:

                week = "周五";

                break;

            case Calendar.SATURDAY:

                week = "周六";

                break;

        }

        // The result is month, day, one space, then the weekday name.
        return dateResult + " " + week;

    }
}
