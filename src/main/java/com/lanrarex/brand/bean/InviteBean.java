package com.lanrarex.brand.bean;

/**
 * One invite code with its owner's avatar. The getters return null for any field that was never
 * set.
 */
public class InviteBean {

    private String avatarUrl;
    private String inviteCode;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
