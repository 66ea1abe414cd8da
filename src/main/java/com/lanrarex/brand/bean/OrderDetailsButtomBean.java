/*
 * Holds one SKU line of an order detail as plain strings, plus an optional nested action made of
 * an action string and a display text. The setters store values as given and the getters return
 * them unchanged, so unset fields read as null. Prices and properties stay as text, and no parsing
 * or formatting happens here.
 */
package com.lanrarex.brand.bean;

public class OrderDetailsButtomBean {

    private String itemCover;
    private String orderSkuUniqueId;
    private String remark;
    /**
     * The price is a String, so any arithmetic or currency formatting is left to the caller.
     */
    private String salePrice;
    private String saleProp;
    /**
     * This stays null unless it is set, so callers should check it before reading the action or
     * its text.
     */
    private SkuActionBean skuAction;
    private String skuFullName;
    private String supplierItemCode;

    private String topTip;

    public String getItemCover() {
        return itemCover;
    }

    public void setItemCover(String itemCover) {
        this.itemCover = itemCover;
    }

    public String getOrderSkuUniqueId() {
        return orderSkuUniqueId;
    }

    public void setOrderSkuUniqueId(String orderSkuUniqueId) {
        this.orderSkuUniqueId = orderSkuUniqueId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSaleProp() {
        return saleProp;
    }

    public void setSaleProp(String saleProp) {
        this.saleProp = saleProp;
    }

    public SkuActionBean getSkuAction() {
        return skuAction;
    }

    public void setSkuAction(SkuActionBean skuAction) {
        this.skuAction = skuAction;
    }

    public String getSkuFullName() {
        return skuFullName;
    }

    public void setSkuFullName(String skuFullName) {
        this.skuFullName = skuFullName;
    }

    public String getSupplierItemCode() {
        return supplierItemCode;
    }

    public void setSupplierItemCode(String supplierItemCode) {
        this.supplierItemCode = supplierItemCode;
    }


    /**
     * It is static, so it can be created and filled without an enclosing order line instance.
     */
    public static class SkuActionBean {

        private String action;
        private String text;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
