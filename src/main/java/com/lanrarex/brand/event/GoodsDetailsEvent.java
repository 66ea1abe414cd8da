/*
 * Carries a goods id and name plus an int flag, with getters and setters and no logic. Nothing
 * here gives meaning to a flag value or checks the id or name.
 */
package com.lanrarex.brand.event;

/**
 * The int reads 0 and the strings null until they are set.
 */
public class GoodsDetailsEvent {
    private int flag;
    private String goodsId;
    private String goodsName;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
