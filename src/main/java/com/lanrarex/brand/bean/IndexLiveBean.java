package com.lanrarex.brand.bean;

import java.util.List;

/**
 * One brand campaign on the home lists. The getters return null for any field that was never set.
 */
public class IndexLiveBean {

    private String content;
    /**
     * Epoch milliseconds, too large for an int.
     */
    private long endDateTimeMillis;
    /**
     * Client-side only, never in the JSON; it reads 0 until set. 1 marks the highlighted row.
     */
    private int flag;
    private String logoUrl;
    private List<String> picUrlList;
    /**
     * Epoch milliseconds, too large for an int.
     */
    private long startDateTimeMillis;
    /**
     * The tag is text; "false" hides the new mark.
     */
    private String tag;
    private String title;
    private String uniqueId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getEndDateTimeMillis() {
        return endDateTimeMillis;
    }

    public void setEndDateTimeMillis(long endDateTimeMillis) {
        this.endDateTimeMillis = endDateTimeMillis;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public long getStartDateTimeMillis() {
        return startDateTimeMillis;
    }

    public void setStartDateTimeMillis(long startDateTimeMillis) {
        this.startDateTimeMillis = startDateTimeMillis;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
