package com.lanrarex.brand.bean;

/**
 * One province, city or area. The getters return null for any field that was never set.
 */
public class ProviceBean {

    private String addrId;
    private String addrName;

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getAddrName() {
        return addrName;
    }

    public void setAddrName(String addrName) {
        this.addrName = addrName;
    }
}
