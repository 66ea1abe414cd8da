/*
 * Stores and reads the signed-in user's state as key-value entries through SPUtils, with getters
 * and setters for single keys. saveUserinfos marks the user as logged in and writes the profile
 * fields and two session values together. logoutUserinfos overwrites those same seven keys with
 * false or empty strings. Each getter casts what SPUtils.get returns, so the value stored under a
 * key must have the same type as that getter's default.
 */
package com.lanrarex.brand.utils;

import android.content.Context;

import com.lanrarex.brand.bean.UserInfoMsg;

import java.io.Serializable;

/**
 * @ 描述: 登录向关
 */
public class LoginUtils implements Serializable {

    /**
     * 是否登录
     **/
    public static final String IS_LOGIN = "isLogin";
    /**
     * 是否激活
     **/
    public static final String IS_ACTIVITE = "isActivite";
    /**
     * 图像
     **/
    public static final String USER_IMG = "user_img";
    /**
     * 微信图像
     **/
    public static final String USER_IMG_WX = "user_img_wx";
    /**
     * 用户名
     **/
    public static final String USER_NAME = "user_name";
    /**
     * 微信昵称
     **/
    public static final String USER_NICKNAME = "user_nikename";
    /**
     * 登录ID
     **/
    public static final String USER_ID = "user_id";
    /**
     * 电话号码
     **/
    public static final String USER_PHONE = "user_phone";
    /**
     * 用户等级
     **/
    public static final String VIP_LEAVEL = "vip_leavel";
    /**
     * 用户手机的唯一ID
     **/
    public static final String PHONE_ID = "user_phone_id";
    /**
     * 空
     **/
    public static final String NULL_VALUE = "";

    /**
     * 获取是否已登录
     *
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        // False until a value is stored; the cast needs a Boolean under IS_LOGIN, which setLogin
        // and saveUserinfos write.
        return (boolean) SPUtils.get(context, IS_LOGIN, false);
    }

    /**
     * 设置是否已登录
     *
     * @param context
     */
    public static void setLogin(Context context, boolean isLogin) {
        // Changes only the flag; profile and session entries stay as they are, unlike
        // logoutUserinfos.
        SPUtils.put(context, IS_LOGIN, isLogin);
    }

    /**
     * 获取是否已激活
     *
     * @param context
     * @return
     */
    public static boolean isActivite(Context context) {
        // False until setActivite stores a value; neither saveUserinfos nor logoutUserinfos
        // touches this flag.
        return (boolean) SPUtils.get(context, IS_ACTIVITE, false);
    }

    /**
     * 设置是否已激活
     *
     * @param context
     */
    public static void setActivite(Context context, boolean isAct) {
        SPUtils.put(context, IS_ACTIVITE, isAct);
    }

    /**
     * 获取用户ID
     *
     * @param context
     * @return
     */
    public static String getUId(Context context) {
        // Empty when no ID is stored; only saveUserinfos writes USER_ID, and the cast needs the
        // stored value to be a String.
        return (String) SPUtils.get(context, USER_ID, "");
    }

    /**
     * 获取微信图像
     *
     * @param context
     * @return
     */
    public static String getWxPic(Context context) {
        // Kept apart from USER_IMG; login and logout leave it unchanged.
        return (String) SPUtils.get(context, USER_IMG_WX, "");
    }

    /**
     * 设置微信图像
     *
     * @param context
     */
    public static void setWxPic(Context context, String pick) {
        SPUtils.put(context, USER_IMG_WX, pick);
    }

    /**
     * 获取微信名称
     *
     * @param context
     * @return
     */
    public static String getWxName(Context context) {
        // Stored under USER_NICKNAME, not USER_NAME, so it is separate from getUserName.
        return (String) SPUtils.get(context, USER_NICKNAME, "");
    }

    /**
     * 设置微信名称
     *
     * @param context
     * @param nickName
     */
    public static void setWxName(Context context, String nickName) {
        SPUtils.put(context, USER_NICKNAME, nickName);
    }

    /**
     * 获取用户等级
     *
     * @param context
     * @return
     */
    public static String getVipLeavel(Context context) {
        // The level is read as a String, so it must be written as one, as setVipLeavel does.
        return (String) SPUtils.get(context, VIP_LEAVEL, "");
    }

    /**
     * 设置用户等级
     *
     * @param context
     */
    public static void setVipLeavel(Context context, String vip_leavel) {
        SPUtils.put(context, VIP_LEAVEL, vip_leavel);
    }

    /**
     * 设置图像
     *
     * @param context
     */
    public static void setImgUri(Context context, String uri) {
        SPUtils.put(context, USER_IMG, uri);
    }

    /**
     * 获取图像
     *
     * @param context
     * @return
     */
    public static String getImgUri(Context context) {
        // Shares USER_IMG with the logo written by saveUserinfos, so each writer replaces the
        // other's value.
        return (String) SPUtils.get(context, USER_IMG,
                "");
    }

    /**
     * 获取手机号码
     *
     * @param context
     * @return
     */
    public static String getPhone(Context context) {
        // Written by setPhone and by saveUserinfos from the user's mobile number.
        return (String) SPUtils
                .get(context, USER_PHONE, "");
    }

    /**
     * 设置用户名
     *
     * @param context
     */
    public static void setUserName(Context context, String userName) {
        SPUtils.put(context, USER_NAME, userName);
    }

    /**
     * 获取用户名
     *
     * @param context
     * @return
     */
    public static String getUserName(Context context) {
        return (String) SPUtils.get(context, USER_NAME, "");
    }

    /**
     * 设置手机号码
     *
     * @param context
     */
    public static void setPhone(Context context, String phone) {
        SPUtils.put(context, USER_PHONE, phone);
    }

    /**
     * 设置手机中唯一ID
     *
     * @param context
     */
    public static void setPhoneID(Context context, String phone_id) {
        // PHONE_ID survives logoutUserinfos, which does not reset it.
        SPUtils.put(context, PHONE_ID, phone_id);
    }

    /**
     * 获取手机唯一ID
     *
     * @param context
     * @return
     */
    public static String getPhoneID(Context context) {
        return (String) SPUtils.get(context, PHONE_ID, "");
    }

    /**
     * 获取Session
     *
     * @param context
     * @return
     */
    public static String getSessionId(Context context) {
        // This literal key has no constant, so it must match the one written in saveUserinfos and
        // cleared in logoutUserinfos.
        return (String) SPUtils.get(context, "sessionid", "");
    }

    /**
     * 获取PersistKey
     *
     * @param context
     * @return
     */
    public static String getPersistKey(Context context) {
        return (String) SPUtils.get(context, "persistKey", "");
    }

    /**
     * 存储用户信息
     *
     * @param context
     * @param user
     */
    public static void saveUserinfos(Context context, UserInfoMsg user) {
        // Writes seven entries in one pass; the Wx entries, the level, the phone ID and the
        // activation flag keep their earlier values.
        SPUtils.put(context, IS_LOGIN, true);
        SPUtils.put(context, USER_IMG, user.getUser_logo());
        SPUtils.put(context, USER_NAME, user.getUser_name());
        SPUtils.put(context, USER_ID, user.getId());
        SPUtils.put(context, USER_PHONE, user.getUser_mobile());
        // sessionid and persistKey use literal keys that getSessionId and getPersistKey read back.
        SPUtils.put(context, "sessionid", user.getJ_session());
        SPUtils.put(context, "persistKey", user.getPersist_key());
    }

    /**
     * Clears exactly the keys saveUserinfos writes: false for the flag and empty strings
     * elsewhere, which match the getters' defaults. All other keys survive logout.
     */
    public static void logoutUserinfos(Context context) {
        SPUtils.put(context, IS_LOGIN, false);
        SPUtils.put(context, USER_IMG, "");
        SPUtils.put(context, USER_NAME, "");
        SPUtils.put(context, USER_ID, "");
        SPUtils.put(context, USER_PHONE, "");
        SPUtils.put(context, "sessionid", "");
        SPUtils.put(context, "persistKey", "");
    }
}
