package com.lanrarex.brand.bean;

/**
 * One key/value row of the payment summary. The getters return null for any field that was never
 * set.
 */
public class PreOrderBean {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
