/*
 * Gson model of a news response holding a date plus the "stories" and "top_stories" lists. Both
 * lists start empty, so a key missing from the JSON leaves an empty list rather than null.
 */
package com.norvarex.essousuojp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class News implements Serializable {

    private String date;

    @SerializedName("stories")
    private List<NewBean> newBean = new ArrayList<>();

    @SerializedName("top_stories")
    private List<NewBean> topBean = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<NewBean> getNewBeans() {
        return newBean;
    }

    /**
     * Appends the top stories onto the stories list in place; each call appends again, so calling
     * it twice duplicates them.
     */
    public void appendTopBeans() {
        newBean.addAll(topBean);
    }

    /**
     * Returns the same list as getNewBeans.
     */
    public List<NewBean> getNewBean() {
        return newBean;
    }

    public void setNewBean(List<NewBean> newBean) {
        this.newBean = newBean;
    }

    public List<NewBean> getTopBean() {
        return topBean;
    }

    public void setTopBean(List<NewBean> topBean) {
        this.topBean = topBean;
    }
}
