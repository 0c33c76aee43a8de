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

        // Calendar.MONTH is zero-based; March gives 2, shown as "3月".
        String dateResult = (c.get(Calendar.MONTH) + 1) + "月" +

                c.get(Calendar.DATE) + "日";

        String week = "周一";

        // 1 is Sunday through 7 Saturday. All seven values are covered, so the initial "周一" is
        // always replaced.
        int weekInt = c.get(Calendar.DAY_OF_WEEK);

        switch (weekInt) {

            case 1:

                week = "周日";

                break;

            case 2:

                week = "周一";

                break;

            case 3:

                week = "周二";

                break;

            case 4:

                week = "周三";

                break;

            case 5:

                week = "周四";

                break;

            case 6:

                week = "周五";

                break;

            case 7:

                week = "周六";

                break;

        }

        return dateResult + " " + week;

    }
}
