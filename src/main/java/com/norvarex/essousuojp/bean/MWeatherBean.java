/*
 * Three nested levels mirror the weather JSON: the result list, each entry's future list, and
 * per-day text fields. Gson fills them by field name.
 */
package com.norvarex.essousuojp.bean;

import java.util.List;

/**
 * 城市天气：result 中每个城市带未来几天的预报
 */
public class MWeatherBean {
    /**
     * MainActivity passes the bean to the view only when this list is non-empty.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private List<FutureBean> future;

        public List<FutureBean> getFuture() {
            return future;
        }

        public static class FutureBean {
            private String dayTime;
            private String night;
            /**
             * 如 "25°C / 18°C"
             */
            private String temperature;

            public String getDayTime() {
                return dayTime;
            }

            public String getNight() {
                return night;
            }

            public String getTemperature() {
                return temperature;
            }
        }
    }
}
