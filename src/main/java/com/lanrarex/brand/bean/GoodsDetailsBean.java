package com.lanrarex.brand.bean;

import java.util.List;

/**
 * One goods post with its sizes. Prices and flags are kept as text, and the getters return null for
 * any field that was never set.
 */
public class GoodsDetailsBean {

    private String content;
    /**
     * The follow flag is the text "true" or "false", not a boolean.
     */
    private String hasFollow;
    /**
     * The stock flag is a String, not a boolean, so callers must compare its text.
     */
    private String hasStock;
    private String marketPrice;
    private List<String> picUrlList;
    private String publishDate;
    private String salePrice;
    /**
     * The price is a String; "0" means there is no service fee.
     */
    private String servicePrice;
    private List<String> sharedPicUrlList;
    private List<SkuListBean> skuList;
    private String terminalPrice;
    private String uniqueId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(String hasFollow) {
        this.hasFollow = hasFollow;
    }

    public String getHasStock() {
        return hasStock;
    }

    public void setHasStock(String hasStock) {
        this.hasStock = hasStock;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public List<String> getSharedPicUrlList() {
        return sharedPicUrlList;
    }

    public void setSharedPicUrlList(List<String> sharedPicUrlList) {
        this.sharedPicUrlList = sharedPicUrlList;
    }

    public List<SkuListBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuListBean> skuList) {
        this.skuList = skuList;
    }

    public String getTerminalPrice() {
        return terminalPrice;
    }

    public void setTerminalPrice(String terminalPrice) {
        this.terminalPrice = terminalPrice;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * One size of the goods. The getters return null for any field that was never set.
     */
    public static class SkuListBean {

        /**
         * Client-side only, never in the JSON; it reads 0 until set. 1 marks the chosen size.
         */
        private int flag;
        /**
         * The stock flag is a String, not a boolean, so callers must compare its text.
         */
        private String hasStock;
        private String name;
        private String uniqueId;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getHasStock() {
            return hasStock;
        }

        public void setHasStock(String hasStock) {
            this.hasStock = hasStock;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }
    }
}
