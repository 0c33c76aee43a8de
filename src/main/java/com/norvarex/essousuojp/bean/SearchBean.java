/*
 * Mirrors the nested JSON of a search reply, so hits are reached through getRoot().getResult().
 * Each hit's title, abstraction and url are filled by Gson by field name.
 */
package com.norvarex.essousuojp.bean;

import java.util.List;

/**
 * 搜索结果：root.result 为当前页的结果
 */
public class SearchBean {
    /**
     * Gson leaves this null when the reply has no root object.
     */
    private RootBean root;

    public RootBean getRoot() {
        return root;
    }

    public static class RootBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String title;
            private String abstraction;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getAbstraction() {
                return abstraction;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
