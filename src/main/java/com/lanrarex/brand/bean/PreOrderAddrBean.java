package com.lanrarex.brand.bean;

/**
 * The delivery address of an order being placed. The getters return null for any field that was
 * never set.
 */
public class PreOrderAddrBean {

    private String addressId;
    private String fullAddress;
    private String phone;
    private String userName;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
