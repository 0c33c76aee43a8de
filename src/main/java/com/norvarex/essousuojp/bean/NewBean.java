/*
 * A read-only holder filled by Gson. Being Serializable, it can travel in an Intent or Bundle
 * extra.
 */
package com.norvarex.essousuojp.bean;

import java.io.Serializable;

/**
 * 一条新闻：标题、打开的地址、图片地址
 */
public class NewBean implements Serializable {
    private String title;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
