/*
 * A read-only holder that Gson fills from JSON keys named like its fields.
 */
package com.norvarex.essousuojp.bean;

/**
 * 首页功能：名称、图标地址、点击打开的地址
 */
public class FunctionBean {
    private String describe;
    private String icon;
    private String url;

    public String getDescribe() {
        return describe;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
