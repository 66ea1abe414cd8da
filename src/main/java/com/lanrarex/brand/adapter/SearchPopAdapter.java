package com.lanrarex.brand.adapter;

import android.content.Context;

import com.lanrarex.brand.bean.IndexLiveBean;

import java.util.List;

/**
 * Rows of the brand filter popup of the search screen: the same logo-and-title rows as the home
 * side list. The tap is handled by the list's item listener in SearchActivity.
 */
public class SearchPopAdapter extends HostPopAdapter {

    public SearchPopAdapter(Context context, List<IndexLiveBean> list) {
        super(context, list);
    }
}
