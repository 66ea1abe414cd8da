package com.lanrarex.brand.bean;

/**
 * One step of a parcel trace. The getters return null for any field that was never set.
 */
public class TraceBean {

    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
