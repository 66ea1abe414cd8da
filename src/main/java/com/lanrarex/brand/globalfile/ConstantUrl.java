/*
 * Builds every endpoint address as a fixed string when the class loads. ROOT is read once, API
 * adds the /api/ path, and each constant appends its own path to API. Because they are static
 * final fields built from a system property, setting brand.server after the class has loaded
 * changes none of them.
 */
package com.lanrarex.brand.globalfile;

/**
 * The server's endpoints. They all hang off one address, {@link #ROOT}: the system property
 * {@code brand.server} when it is set, else this machine.
 */
public class ConstantUrl {
    public static final String ROOT = System.getProperty("brand.server", "http://127.0.0.1:8080");
    /**
     * Callers see only the finished endpoints. Every path below is appended without a leading
     * slash because this already ends in one.
     */
    private static final String API = ROOT + "/api/";

    public static final String URL_STARTUP = API + "startup";
    public static final String URL_Adver = API + "advert";
    public static final String URL_GET_INDEX = API + "index";
    public static final String URL_GET_GOODS_NUM = API + "cart/count";
    public static final String URL_ACCOUNT_NUM_OUT = API + "account/balance";
    /**
     * The withdraw endpoints share the account/withdraw prefix: the bare path and its details and
     * code variants are three separate addresses.
     */
    public static final String URL_ACCOUNT_NUM_OUT_GO_DETAILS = API + "account/withdraw/details";
    public static final String URL_ACCOUNT_NUM_OUT_CODE = API + "account/withdraw/code";
    public static final String URL_ACCOUNT_NUM_OUT_GO = API + "account/withdraw";
    public static final String URL_POST_ACCOUNT_CHECK = API + "subaccount/check";
    public static final String URL_POST_ACCOUNT_UNBIND = API + "subaccount/unbind";
    public static final String URL_GET_ACCOUNT_MANA = API + "subaccount/list";
    public static final String URL_ACCOUNT_NUM_DETAILS = API + "account/history";
    /**
     * GET and POST in these names are labels only. Each constant is just an address string, and
     * the caller chooses the request method.
     */
    public static final String URL_GET_UNLOGIN = API + "user/logout";
    public static final String URL_POST_INVITE_CODE = API + "user/invite/activate";
    public static final String URL_POST_ADD_ADDR = API + "address/add";
    public static final String URL_POST_ADD_EDIT = API + "address/edit";
    public static final String URL_GET_ADDR_DETAILS = API + "address/details";
    public static final String URL_GET_ADDR_LIST = API + "address/list";
    public static final String URL_GET_WX_BIND = API + "wx/bind/code";
    public static final String URL_POST_WX_BIND2 = API + "wx/bind";
    public static final String URL_POST_WX_LOGIN = API + "wx/login";
    public static final String URL_GET_CHECK_STAND = API + "checkstand";
    public static final String URL_POST_CHECK_STAND_SAVE = API + "checkstand/save";
    public static final String URL_GET_CITY = API + "region";
    public static final String URL_POST_CREATE_ORDER = API + "order/create";
    public static final String URL_POST_PRE_PAY = API + "order/prepay";
    public static final String URL_POST_CHECK_PAY = API + "order/checkpay";
    public static final String URL_GET_PRE_ORDER = API + "order/preview";
    public static final String URL_GET_GOODS_FOR_BRAND = API + "goods/brand";
    public static final String URL_POST_QR_CODE = API + "goods/qrcode";
    public static final String URL_POST_YAOQING = API + "user/invite/codes";
    public static final String URL_GET_AUTH_CODE = API + "sms/login";
    public static final String URL_POST_AUTH_CODE2 = API + "user/login";
    public static final String URL_GET_ATTENTION_LIST = API + "follow/list";
    public static final String URL_GET_ORDER_DETAILS = API + "order/details";
    public static final String URL_POST_CONFIRM_ORDER = API + "order/confirm";
    public static final String URL_POST_CANCEL_ORDRE = API + "order/cancel";
    public static final String URL_SEARCH = API + "goods/search";
    public static final String URL_GET_TRACE = API + "order/trace";
    public static final String URL_GET_VIP_PAY = API + "vip";
    public static final String URL_GET_VIP_PAY2 = API + "vip/order";
    public static final String URL_GET_VIP_PAY3 = API + "vip/prepay";
    public static final String URL_POST_VIP_PAY4 = API + "vip/checkpay";
    public static final String URL_POST_ADD_ATTENTION = API + "follow/add";
    public static final String URL_POST_DEL_ATTENTION = API + "follow/delete";
    public static final String URL_POST_ADD_CAR = API + "cart/add";
    public static final String URL_POST_ADD_CAR2 = API + "cart/readd";
    public static final String URL_GET_RECYCLE_LIST = API + "cart/recycle";
    public static final String URL_POST_DEL_CAR = API + "cart/delete";
    public static final String URL_POST_UPDATE_REMARK = API + "cart/remark";
    public static final String URL_GET_ACCOUNT = API + "user/me";
    public static final String URL_GET_GOODS = API + "goods";
    public static final String URL_GET_SEE_INFOS = API + "discover";
    public static final String URL_GET_LOOK_CAR = API + "cart";
    public static final String URL_GET_ORDER_LIST = API + "order/list";
    public static final String URL_GET_TOKEN = API + "captcha/token";
    /**
     * Each caller reads these single fields, so editing a path here moves every request that uses
     * it at once.
     */
    public static final String URL_GET_IMG_CODE = API + "captcha/image";

    /**
     * Plain customer-service chat page that MyApp.toChat opens in H5Activity.
     */
    public static final String URL_CHAT = ROOT + "/web/chat.html";
}
