/*
 * Carries one picked address as four text fields (id, name, phone and address), with getters and
 * setters and no logic. Setters store values as given, and nothing checks them.
 */
package com.lanrarex.brand.event;

/**
 * The picked address. Every string reads null until it is set.
 */
public class AddrSelectEvent {
    private String addrId;
    private String name;
    private String phone;
    private String addr;

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
