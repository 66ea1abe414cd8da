/*
 * Carries two int values with plain accessors, and both read 0 until they are set.
 */
package com.lanrarex.brand.event;

public class AddShopCar {
    private int isOk;
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIsOk() {
        return isOk;
    }

    public void setIsOk(int isOk) {
        this.isOk = isOk;
    }
}
