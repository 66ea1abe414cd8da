package com.lanrarex.brand.bean;

/**
 * One name/value parameter of an advert action. The getters return null for any field that was
 * never set.
 */
public class AdvertBean {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
