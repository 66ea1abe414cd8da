package com.lanrarex.brand.bean;

/**
 * One entry in the account history. The getters return null for any field that was never set.
 */
public class AccountHistoryBean {

    /**
     * The amount is text that carries its own sign, such as "+10.00" or "-50.00".
     */
    private String amount;
    private String createTime;
    private String title;
    private String uniqueId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
