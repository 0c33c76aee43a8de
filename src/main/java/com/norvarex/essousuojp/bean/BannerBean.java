/*
 * A read-only holder that Gson fills by matching JSON keys to these field names; it has no
 * setters.
 */
package com.norvarex.essousuojp.bean;

/**
 * 首页广告：描述、图片地址、点击打开的地址
 */
public class BannerBean {
    private String describe;
    private String img;
    private String url;

    public String getDescribe() {
        return describe;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
