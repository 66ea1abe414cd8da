/*
 * Holds the logged-in user's profile and session values as strings. Every getter returns "" in
 * place of null, while the setters store null as given. Callers can test isEmpty() without a null
 * check, but they cannot tell an unset field from one set to "". It implements Serializable, so it
 * can be passed in a Bundle or Intent or written with ObjectOutputStream.
 */
package com.lanrarex.brand.bean;

import java.io.Serializable;

public class UserInfoMsg implements Serializable {
    private String user_name;
    private String user_mobile;
    private String id;
    private String user_logo;
    private String user_createtime;
    private String user_modifytime;
    private String state;
    /**
     * The session and persist values are held like the other fields, with no expiry or validation.
     */
    private String j_session;
    private String persist_key;
    private String communicatystoreid;
    private String opratorid;
    /**
     * This flag is a String, not a boolean, so the caller must compare its text.
     */
    private String isOrdinaryUser;

    public String getJ_session() {
        // For example, after setJ_session(null) this returns "" while the field itself stays null.
        return j_session==null?"":j_session;
    }

    public void setJ_session(String j_session) {
        this.j_session = j_session;
    }

    public String getPersist_key() {
        return persist_key==null?"":persist_key;
    }

    public void setPersist_key(String persist_key) {
        this.persist_key = persist_key;
    }

    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name==null?"":user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile() {
        return user_mobile==null?"":user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_logo() {
        return user_logo==null?"":user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public String getUser_createtime() {
        return user_createtime==null?"":user_createtime;
    }

    public void setUser_createtime(String user_createtime) {
        this.user_createtime = user_createtime;
    }

    public String getUser_modifytime() {
        return user_modifytime==null?"":user_modifytime;
    }

    public void setUser_modifytime(String user_modifytime) {
        this.user_modifytime = user_modifytime;
    }

    public String getState() {
        return state==null?"":state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCommunicatystoreid() {
        return communicatystoreid==null?"":communicatystoreid;
    }

    public void setCommunicatystoreid(String communicatystoreid) {
        this.communicatystoreid = communicatystoreid;
    }

    public String getOpratorid() {
        return opratorid==null?"":opratorid;
    }

    public void setOpratorid(String opratorid) {
        this.opratorid = opratorid;
    }

    public String getIsOrdinaryUser() {
        return isOrdinaryUser==null?"":isOrdinaryUser;
    }

    public void setIsOrdinaryUser(String isOrdinaryUser) {
        this.isOrdinaryUser = isOrdinaryUser;
    }
}
