package com.lanrarex.brand.event;

/**
 * The int reads 0 until it is set.
 */
public class AddressNewOne {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
