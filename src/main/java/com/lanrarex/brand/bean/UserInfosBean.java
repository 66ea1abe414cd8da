/*
 * Holds the account page data as text fields plus nested menu entries, with getters and setters
 * and no logic of its own. The menu groups nest as a list of lists of MenusBean. Each MenusBean
 * adds an int flag beside its text fields. Setters store what they are given, so the list setter
 * keeps the caller's list rather than a copy.
 */
package com.lanrarex.brand.bean;

import java.util.List;

/**
 * The user's account page. Counts and levels are kept as text, and the getters return null for any
 * field that was never set.
 */
public class UserInfosBean {

    private String avatarUrl;
    private String currentLevelTitle;
    /**
     * The level is text like the counts, and nothing here parses or range-checks it.
     */
    private String level;
    /**
     * A list of menu groups, each a list of entries.
     */
    private List<List<MenusBean>> menus;
    /**
     * Amounts stay as text, so any sum or comparison must parse them first.
     */
    private String nextLevelStillNeedAmount;
    private String nextLevelTitle;
    private String phone;
    /**
     * This is a separate field from nextLevelStillNeedAmount, and nothing here keeps the two
     * consistent.
     */
    private String saveCurrentLevelStillNeedAmount;
    private String vipRuleUrl;
    /**
     * The count is a String; callers compare it with "0".
     */
    private String waitPayQuantity;
    /**
     * Like waitPayQuantity, this count is text, so a check against "0" is a string comparison, and
     * "00" would not match it.
     */
    private String waitReceiveQuantity;
    private String waitSendQuantity;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCurrentLevelTitle() {
        return currentLevelTitle;
    }

    public void setCurrentLevelTitle(String currentLevelTitle) {
        this.currentLevelTitle = currentLevelTitle;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Returns the stored outer list itself, so a change made through it changes this bean's menus.
     */
    public List<List<MenusBean>> getMenus() {
        return menus;
    }

    /**
     * The given list of groups is stored as is; an empty outer list or an empty group is kept like
     * any other.
     */
    public void setMenus(List<List<MenusBean>> menus) {
        this.menus = menus;
    }

    public String getNextLevelStillNeedAmount() {
        return nextLevelStillNeedAmount;
    }

    public void setNextLevelStillNeedAmount(String nextLevelStillNeedAmount) {
        this.nextLevelStillNeedAmount = nextLevelStillNeedAmount;
    }

    public String getNextLevelTitle() {
        return nextLevelTitle;
    }

    public void setNextLevelTitle(String nextLevelTitle) {
        this.nextLevelTitle = nextLevelTitle;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSaveCurrentLevelStillNeedAmount() {
        return saveCurrentLevelStillNeedAmount;
    }

    public void setSaveCurrentLevelStillNeedAmount(String saveCurrentLevelStillNeedAmount) {
        this.saveCurrentLevelStillNeedAmount = saveCurrentLevelStillNeedAmount;
    }

    public String getVipRuleUrl() {
        return vipRuleUrl;
    }

    public void setVipRuleUrl(String vipRuleUrl) {
        this.vipRuleUrl = vipRuleUrl;
    }

    public String getWaitPayQuantity() {
        return waitPayQuantity;
    }

    public void setWaitPayQuantity(String waitPayQuantity) {
        this.waitPayQuantity = waitPayQuantity;
    }

    public String getWaitReceiveQuantity() {
        return waitReceiveQuantity;
    }

    public void setWaitReceiveQuantity(String waitReceiveQuantity) {
        this.waitReceiveQuantity = waitReceiveQuantity;
    }

    public String getWaitSendQuantity() {
        return waitSendQuantity;
    }

    public void setWaitSendQuantity(String waitSendQuantity) {
        this.waitSendQuantity = waitSendQuantity;
    }

    /**
     * One entry of the account menu. The getters return null for any field that was never set.
     */
    public static class MenusBean {

        /**
         * Client-side only, never in the JSON; it reads 0 until set. 1 marks an entry of the first
         * group.
         */
        private int flag;
        /**
         * The four text fields of an entry are stored unchecked; any of them may be null when the
         * JSON lacks it.
         */
        private String icon;
        private String page;
        private String tip;
        private String title;

        /**
         * An entry whose flag was never set reads 0, the same as one set to 0 explicitly.
         */
        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
