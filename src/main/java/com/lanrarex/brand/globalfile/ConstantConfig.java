package com.lanrarex.brand.globalfile;

/**
 * App-wide constants that are not server addresses.
 */
public class ConstantConfig {
    /**
     * SharedPreferences key of the device id that is sent as {@code uuId}.
     */
    public static final String DEVICES_ID = "devices_id";
    /**
     * Rows per page of every paged list, sent as {@code pageSize}.
     */
    public static final String PAGE_SIZE = "10";
    /**
     * Shared with the server: {@code accesstoken = md5(System.currentTimeMillis() + SECRET_VALUE)}.
     */
    public static final String SECRET_VALUE = "lanrarex_brand_sms";
    /**
     * The app's own folder on external storage.
     */
    public static final String URI_ROOT = "brand";
    /**
     * WeChat open platform app id, registered by {@link MyApp}.
     */
    public static final String WX_APP_ID = "wx0000000000000000";
}
