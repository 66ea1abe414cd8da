package com.lanrarex.brand.okhttps;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.event.GoLoginEvent;
import com.lanrarex.brand.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback for the server's JSON replies. The reply text is read on the worker thread, before
 * onResponse runs, into responseText, so a subclass can read it even when it does not call
 * super.onResponse. onResponse receives the Response itself (headers only; its body has already
 * been read).
 */
public class BeanCallback extends Callback<Response> {

    /**
     * Reply code of "not logged in".
     */
    private static final String CODE_NOT_LOGIN = "400001";

    public String responseText;

    public BeanCallback() {
    }

    /**
     * The callers that pass a context need nothing from it: they run their own loading dialogs
     * and refresh endings, so it is not kept.
     */
    public BeanCallback(Context context) {
    }

    @Override
    public Response parseNetworkResponse(Response response, int id) throws Exception {
        String text = response.body().string();
        responseText = text;

        // A body that is not a JSON object throws here and so goes to onError, not onResponse.
        JSONObject json = JSON.parseObject(text);
        if (json != null && CODE_NOT_LOGIN.equals(json.getString("code"))) {
            // MainActivity's subscriber opens the login screen. A plain post, not a sticky one:
            // MainActivity stays registered while it lives, and a kept sticky event would send the
            // next MainActivity (after the user logs in again) straight back to login.
            EventBus.getDefault().post(new GoLoginEvent());
        }
        return response;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtils.e("BeanCallback", String.valueOf(e));
    }

    @Override
    public void onResponse(Response response, int id) {
    }
}
