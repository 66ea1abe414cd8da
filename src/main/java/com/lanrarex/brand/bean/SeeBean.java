/*
 * Holds one discover post as plain fields with getters and setters and no logic. Nothing here
 * checks or converts a value, so each getter returns exactly what was last set.
 */
package com.lanrarex.brand.bean;

import java.util.List;

/**
 * One post on the discover list. The getters return null for any field that was never set.
 */
public class SeeBean {

    private String content;
    private String logoUrl;
    /**
     * The setter keeps the list it is given, not a copy. A later change to that list shows through
     * the getter.
     */
    private List<String> picUrlList;
    /**
     * The date stays as text, and nothing here parses or formats it.
     */
    private String publishDate;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
