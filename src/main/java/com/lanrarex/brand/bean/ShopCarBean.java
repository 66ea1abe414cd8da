package com.lanrarex.brand.bean;

import java.util.List;

/**
 * The shop car lines of one brand. The getters return null for any field that was never set.
 */
public class ShopCarBean {

    private String brandId;
    private String brandName;
    private List<SkuListBean> skuList;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public List<SkuListBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuListBean> skuList) {
        this.skuList = skuList;
    }

    /**
     * One line in the shop car: the fields of a recycle-list line (RecListBean) plus the
     * client-side marks below. The getters return null for any field that was never set.
     */
    public static class SkuListBean extends RecListBean {

        /**
         * Client-side copy of the parent's brandId.
         */
        private String brandId;
        /**
         * Client-side copy of the parent's brandName.
         */
        private String brandName;
        /**
         * Client-side only, never in the JSON; it reads 0 until set. 1 means the brand box is
         * ticked.
         */
        private int check1;
        /**
         * Client-side only, never in the JSON; it reads 0 until set. 1 means the line box is
         * ticked.
         */
        private int check2;
        /**
         * Client-side only, never in the JSON; it reads 0 until set. 1 marks the first line of its
         * brand.
         */
        private int flag;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public int getCheck1() {
            return check1;
        }

        public void setCheck1(int check1) {
            this.check1 = check1;
        }

        public int getCheck2() {
            return check2;
        }

        public void setCheck2(int check2) {
            this.check2 = check2;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
