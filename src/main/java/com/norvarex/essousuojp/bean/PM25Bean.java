/*
 * Both values are kept as the strings Gson reads. MainActivity passes the bean to the view only
 * when result is non-empty.
 */
package com.norvarex.essousuojp.bean;

import java.util.List;

/**
 * 城市空气质量：PM2.5 数值和质量等级
 */
public class PM25Bean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String pm25;
        private String quality;

        public String getPm25() {
            return pm25;
        }

        public String getQuality() {
            return quality;
        }
    }
}
