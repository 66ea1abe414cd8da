package com.lanrarex.brand.bean;

import java.util.List;

/**
 * The orders of one day. The getters return null for any field that was never set.
 */
public class OrderListInfosBean {

    private String dateView;
    private List<OrderListBean> orderList;

    public String getDateView() {
        return dateView;
    }

    public void setDateView(String dateView) {
        this.dateView = dateView;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * One order in the list. The getters return null for any field that was never set.
     */
    public static class OrderListBean {

        private List<ActionListBean> actionList;
        private List<BrandListBean> brandList;
        /**
         * Client-side copy of the parent's dateView.
         */
        private String dateView;
        /**
         * Client-side only, never in the JSON; it reads 0 until set. 1 marks the first order of its
         * day.
         */
        private int flag;
        private String quantity;
        /**
         * The status is a code kept as text, such as "110".
         */
        private String status;
        private String topTip;
        private String totalPrice;
        private String uniqueId;

        public List<ActionListBean> getActionList() {
            return actionList;
        }

        public void setActionList(List<ActionListBean> actionList) {
            this.actionList = actionList;
        }

        public List<BrandListBean> getBrandList() {
            return brandList;
        }

        public void setBrandList(List<BrandListBean> brandList) {
            this.brandList = brandList;
        }

        public String getDateView() {
            return dateView;
        }

        public void setDateView(String dateView) {
            this.dateView = dateView;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTopTip() {
            return topTip;
        }

        public void setTopTip(String topTip) {
            this.topTip = topTip;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        /**
         * One order button: the action code, its label and an optional deadline. The strings are
         * null if they were never set.
         */
        public static class ActionListBean {

            private String action;
            /**
             * The deadline in epoch milliseconds, not a remaining time; 0 when unset.
             */
            private long countDown;
            private String text;

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public long getCountDown() {
                return countDown;
            }

            public void setCountDown(long countDown) {
                this.countDown = countDown;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        /**
         * The lines of one brand within an order. The getters return null for any field that was
         * never set.
         */
        public static class BrandListBean {

            private String logoUrl;
            private List<OrderDetailsButtomBean> orderSkuViewList;
            private String title;

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public List<OrderDetailsButtomBean> getOrderSkuViewList() {
                return orderSkuViewList;
            }

            public void setOrderSkuViewList(List<OrderDetailsButtomBean> orderSkuViewList) {
                this.orderSkuViewList = orderSkuViewList;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
