/*
 * Holds the text, prices, picture lists and codes of one goods post as plain fields, each written
 * by its setter and returned as stored by its getter; prices stay as text, so nothing here parses
 * or checks them.
 */
package com.lanrarex.brand.bean;

import java.util.List;

/**
 * One goods post of a brand, as the forwarding screen shows it. The getters return null for any
 * field that was never set.
 */
public class GoodsListBean {

    private String content;
    private String marketPrice;
    /**
     * Both picture lists are stored by reference: the setter keeps the caller's list, so later
     * changes to that list show through the getter.
     */
    private List<String> miniPicUrlList;
    private List<String> sharedPicUrlList;
    private String supplierItemCode;
    private String terminalPrice;
    /**
     * A second terminal price kept beside terminalPrice; nothing here relates the two.
     */
    private String terminalPrice2;
    private String uniqueId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public List<String> getMiniPicUrlList() {
        return miniPicUrlList;
    }

    /**
     * Accepts null, which the getter then returns.
     */
    public void setMiniPicUrlList(List<String> miniPicUrlList) {
        this.miniPicUrlList = miniPicUrlList;
    }

    public List<String> getSharedPicUrlList() {
        return sharedPicUrlList;
    }

    public void setSharedPicUrlList(List<String> sharedPicUrlList) {
        this.sharedPicUrlList = sharedPicUrlList;
    }

    public String getSupplierItemCode() {
        return supplierItemCode;
    }

    public void setSupplierItemCode(String supplierItemCode) {
        this.supplierItemCode = supplierItemCode;
    }

    public String getTerminalPrice() {
        return terminalPrice;
    }

    public void setTerminalPrice(String terminalPrice) {
        this.terminalPrice = terminalPrice;
    }

    public String getTerminalPrice2() {
        return terminalPrice2;
    }

    public void setTerminalPrice2(String terminalPrice2) {
        this.terminalPrice2 = terminalPrice2;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * The id is text; nothing here checks that it is set or unique.
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
