/*
 * Every field is a String with a plain getter and setter, and no value is checked or converted.
 */
package com.lanrarex.brand.bean;

/**
 * A plain holder for one line of the recycle list (回收清单). The getters return null for any field that was never
 * set.
 */
public class RecListBean {

    /**
     * The stock state is kept as text rather than a boolean, so the caller decides which values
     * mean in stock.
     */
    private String hasStock;
    private String itemCover;
    private String remark;
    private String salePrice;
    private String saleProp;
    private String skuFullName;
    private String supplierItemCode;
    /**
     * Nothing here enforces that this value is unique across the list.
     */
    private String uniqueId;

    public String getHasStock() {
        return hasStock;
    }

    public void setHasStock(String hasStock) {
        this.hasStock = hasStock;
    }

    public String getItemCover() {
        return itemCover;
    }

    public void setItemCover(String itemCover) {
        this.itemCover = itemCover;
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

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
