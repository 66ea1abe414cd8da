/*
 * Searches goods by keyword, source and brand, shows the results page by page in a pull-to-refresh
 * list, and builds share content for a chosen item. Every search trigger (keyboard search action,
 * search icon, the two hot keywords, pull gestures, brand popup) sets keyWord and pageNumber and
 * then calls getGoodInfos, which replaces or extends list. Sharing starts in the adapter callback:
 * the dialog picks a mode and an added price, the share fields are cleared, and either getQRCode
 * runs first or dispAction runs directly. dispAction picks pictures and hands them to loadImg,
 * whose Glide callbacks save each image and, once all have arrived, either send a handler message
 * that shares plain images or build a collage and share it. num, flag_disp, uri, qr_url and the
 * list_uri, list_url_sd and list_bitmap lists are shared across these asynchronous callbacks, so
 * they must be reset before each share, as btnOk does.
 */
package com.lanrarex.brand.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.SearchDetailsAdapter;
import com.lanrarex.brand.adapter.SearchPopAdapter;
import com.lanrarex.brand.bean.GoodsDetailsBean;
import com.lanrarex.brand.bean.IndexLiveBean;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.widget.DialogDispType;
import com.lanrarex.brand.ui.widget.MyPopWindow;
import com.lanrarex.brand.utils.CacheDataManager;
import com.lanrarex.brand.utils.FileUtils;
import com.lanrarex.brand.utils.ImgFileUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.PosterXQImgCache;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ShareUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.lanrarex.brand.utils.WindowUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fields bound by ButterKnife are read only after BaseActivity has bound the layout returned by
 * getLayoutId.
 */
public class SearchActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_hot1)
    TextView tvHot1;
    @BindView(R.id.tv_hot2)
    TextView tvHot2;
    @BindView(R.id.ll_hot)
    LinearLayout llHot;
    @BindView(R.id.rv_search)
    PullToRefreshRecyclerView rvSearch;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    private RecyclerView mRecyclerView;
    /**
     * Share mode from DialogDispType: 2 builds a single collage picture; 3 shares the pictures
     * plus a rendered price card; any other value shares only the pictures.
     */
    private int flag_disp = 1;
    private List<GoodsDetailsBean> list = new ArrayList<>();
    private SearchDetailsAdapter mAdapter;
    private String source = "";//index首页、live直播间
    private String sourceParam = "";//来源id
    private String keyWord = "";//关键字
    /**
     * Next page to request: reset to 1 for every new search and advanced by one after each
     * response the code accepts.
     */
    private int pageNumber = 1;
    /**
     * Position in list of the item being shared; set by the adapter callback and read later by the
     * QR and image callbacks.
     */
    private int num;
    /**
     * Terminal price plus the added price, shown on the price card.
     */
    private float priceSub;
    /**
     * qr_url holds the saved QR file path in mode 2; empty means no QR tile is added.
     */
    private String goodsTitle = "", goodsMsg = "", qr_url = "";
    public static final String WHICH_PAGE = "which_page";
    public static final String INDEX_PAGE = "index";
    public static final String LIVE_PAGE = "live";
    public static final String ID = "id";
    /**
     * Holds at most the first four share pictures, used only in mode 2.
     */
    private List<String> list_img2 = new ArrayList<>();
    /**
     * Collage tiles in drawing order: decoded pictures, padding bitmaps, then the price card as
     * the fifth entry.
     */
    private List<Bitmap> list_bitmap = new ArrayList<>();
    private List<String> list_url_sd = new ArrayList<>();//返回的sd的uri
    private ArrayList<Uri> list_uri = new ArrayList<>();//最终分享的uri
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        mRecyclerView = rvSearch.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        rvSearch.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new SearchDetailsAdapter(context, list);
        // This single-column grid manager replaces the linear manager set above, so the list shows
        // one item per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setICallBack(new SearchDetailsAdapter.ICallBack() {
            @Override
            public void onDisp(int numb) {
                num = numb;
                DialogDispType dialogDispType = new DialogDispType(context, R.style.MyDialog_30);
                dialogDispType.show();
                dialogDispType.setICallBack(new DialogDispType.ICallBack() {
                    @Override
                    public void btnOk(String addPrice, int disp) {
                        flag_disp = disp;
                        // Stored so that dispAction can read it back, with "0" as the default.
                        SPUtils.put(context, "add_price", addPrice);
                        // Every share appends to these lists from asynchronous callbacks, so
                        // leftovers from an earlier share, its QR image too, are cleared first.
                        PosterXQImgCache.getInstance().removeImgCache();
                        CacheDataManager.cleanCustomCache(FileUtils.getDir(context, "cache_share"));
                        list_uri.clear();
                        list_bitmap.clear();
                        list_url_sd.clear();
                        uri = null;
                        qr_url = "";
                        // With is_stand "on", dispAction runs only after the QR image has loaded
                        // in getQRCode; if that request fails or returns another code, no share
                        // follows.
                        String is_stand = (String) SPUtils.get(context, "is_stand", "off");
                        if (is_stand.equals("on")) {
                            getQRCode(list.get(num).getUniqueId());
                        } else {
                            dispAction(num);
                        }
                    }
                });
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning false leaves the action unconsumed, so the default handling still
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = etSearch.getText().toString();
                    pageNumber = 1;
                    getGoodInfos();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When WHICH_PAGE matches neither value, source stays empty; a missing bundle defaults
            // to the index source.
            if (bundle.getString(WHICH_PAGE).equals(INDEX_PAGE)) {
                source = INDEX_PAGE;
            }
            if (bundle.getString(WHICH_PAGE).equals(LIVE_PAGE)) {
                source = LIVE_PAGE;
                // Only the live source carries an id; the index source leaves sourceParam empty
                // unless a brand is picked later.
                sourceParam = bundle.getString(ID);
            }
        } else {
            source = INDEX_PAGE;
        }
    }

    @Override
    protected void initListener() {
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPop();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyWord = etSearch.getText().toString();
                // Hidden at once; the response decides the final visibility of the hot list, the
                // results and the empty view.
                llHot.setVisibility(View.GONE);
                pageNumber = 1;
                getGoodInfos();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvHot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fixed keyword that starts a fresh search from page 1.
                keyWord = "光";
                pageNumber = 1;
                getGoodInfos();
            }
        });
        tvHot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyWord = "有货";
                pageNumber = 1;
                getGoodInfos();
            }
        });
        rvSearch.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pageNumber = 1;
                getGoodInfos();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // pageNumber is not reset here, so pull-up asks for the page already advanced by
                // the last response.
                getGoodInfos();
            }
        });
    }

    /**
     * Sends a GET with source, sourceParam, keyWord, pageNumber and the configured page size. For
     * example, a new search sets page 1, the response clears and refills list and pageNumber
     * becomes 2; pull-up then requests page 2, appends it and moves to 3; pull-down resets to 1,
     * so the next response clears list again.
     */
    private void getGoodInfos() {
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(ConstantUrl.URL_SEARCH)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("source", source)
                .addParams("sourceParam", sourceParam)
                .addParams("keyWord", keyWord)
                .addParams("pageNumber", pageNumber + "")
                .addParams("pageSize", ConstantConfig.PAGE_SIZE)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);
                        // Stops the refresh indicator on failure as well, so a failed pull does
                        // not keep spinning.
                        rvSearch.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Response response, int i) {
                        super.onResponse(response, i);
                        rvSearch.onRefreshComplete();
                        // responseText is inherited from BeanCallback and is read only after
                        // super.onResponse.
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        String code = jsonObject.getString("code");
                        if (code.equals("000000")) {
                            // Only page 1 clears the list, so later pages are appended after the
                            // existing items.
                            if (pageNumber == 1) {
                                list.clear();
                            }
                            String data = jsonObject.getJSONArray("data").toString();
                            List<GoodsDetailsBean> list_goods = JSONArray.parseArray(data, GoodsDetailsBean.class);
                            list.addAll(list_goods);
                            mAdapter.notifyDataSetChanged();
                            // The next pull-up asks for the page after this one.
                            pageNumber++;
                            // An empty result shows the no-data view and the hot keywords in place
                            // of the list.
                            if (list.size() == 0) {
                                rlNoData.setVisibility(View.VISIBLE);
                                rvSearch.setVisibility(View.GONE);
                                llHot.setVisibility(View.VISIBLE);
                            } else {
                                rlNoData.setVisibility(View.GONE);
                                rvSearch.setVisibility(View.VISIBLE);
                                llHot.setVisibility(View.GONE);

                            }
                        } else {
                            // Any other code shows the server's message and leaves the list and
                            // pageNumber unchanged.
                            String message = jsonObject.getString("message");
                            ToastManager.shortToast(context, message);
                        }
                    }
                });
    }

    /**
     * Builds the price and text, then picks pictures for loadImg. For example, a terminal price of
     * "99.5" with an added price of "10" gives priceSub 109.5. The item content is passed to
     * OtherUtils.copyText and is shared as the message.
     */
    private void dispAction(int num) {
        String details = list.get(num).getTerminalPrice();
        String add_price = (String) SPUtils.get(context, "add_price", "0");
        float price_details = OtherUtils.parseFloat(details);
        float price_add = OtherUtils.parseFloat(add_price);
        priceSub = price_details + price_add;
        goodsTitle = "brand";
        goodsMsg = list.get(num).getContent();
        OtherUtils.copyText(context, goodsMsg);
        list_img2.clear();
        // Copies only indices 0 to 3, so list_img2 holds at most four URLs.
        for (int i = 0; i < list.get(num).getSharedPicUrlList().size(); i++) {
            if (i < 4) {
                list_img2.add(list.get(num).getSharedPicUrlList().get(i));
            }
        }
        if (flag_disp == 2) {
            String is_stand = (String) SPUtils.get(context, "is_stand", "off");
            if (is_stand.equals("on") && list_img2.size() == 4) {
                // Drops a fourth picture to make room for the QR code as the fourth collage tile.
                list_img2.remove(list_img2.size() - 1);
            }
            loadImg(list_img2);
        } else {
            // Modes other than 2 use the full picture list with no cap of four.
            loadImg(list.get(num).getSharedPicUrlList());
        }
    }

    /**
     * Starts one Glide request per URL; callbacks may arrive in any order, so each image is saved
     * under its own index name and completion is detected by counting saved results, not by order.
     */
    private void loadImg(final List<String> stringList) {
        for (int i = 0; i < stringList.size(); i++) {
            final int finalI = i;
            Glide.with(context).load(stringList.get(i)).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (flag_disp == 2) {
                                // Mode 2 keeps file paths for decoding into tiles; other modes
                                // keep Uris that are shared directly.
                                String picUrl = ImgFileUtils.saveBitmap3(context, resource, finalI + "");
                                list_url_sd.add(picUrl);
                            } else {
                                Uri picUrl = ImgFileUtils.saveBitmap(context, resource, finalI + "");
                                list_uri.add(picUrl);
                            }
                            //检验是否达到数量
                            if (list_url_sd.size() == stringList.size() || list_uri.size() == stringList.size()) {
                                if (flag_disp != 2) {
                                    // The share is posted to handler, which runs handleMessage on
                                    // the thread that created it.
                                    handler.sendEmptyMessage(1);
                                }
                                if (flag_disp == 2) {
                                    if (!TextUtils.isEmpty(qr_url)) {
                                        // The QR path goes after the pictures, so it becomes the
                                        // next tile: with three pictures it is index 3, drawn as a
                                        // small tile; with two pictures it is index 2.
                                        list_url_sd.add(qr_url);
                                    }
                                    try {
                                        for (int i1 = 0; i1 < list_url_sd.size(); i1++) {
                                            // Each saved file is decoded and its stream closed; a
                                            // fifth or later path is decoded but not added to the
                                            // tiles.
                                            FileInputStream is = new FileInputStream(list_url_sd.get(i1));
                                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                                            is.close();
                                            if (i1 == 0 || i1 == 1) {
                                                bitmap = OtherUtils.zoomImg(bitmap, 360);
                                                list_bitmap.add(bitmap);
                                            }
                                            if (i1 == 2 || i1 == 3) {
                                                bitmap = OtherUtils.zoomImg(bitmap, 180);
                                                list_bitmap.add(bitmap);
                                            }
                                        }
                                        // The collage has four tiles. With is_stand "on", that is
                                        // up to three product pictures plus the QR code path;
                                        // otherwise up to four pictures. Tiles without a picture
                                        // stay empty.
                                        while (list_bitmap.size() < 4) {
                                            list_bitmap.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                                        }
                                        if (list_bitmap.size() == 4) {
                                            // Adds the price card as the fifth entry, which
                                            // add2Bitmap draws at the lower left.
                                            toCreatePic();
                                            Bitmap bitmap = add2Bitmap(list_bitmap);
                                            // The collage is saved under the name "brand", and
                                            // list_uri is cleared so that only its Uri is shared.
                                            String picUrl = ImgFileUtils.saveBitmap3(context, bitmap,"brand");
                                            ShareUtils shareUtils = new ShareUtils(context);
                                            list_uri.clear();
                                            File file = new File(picUrl);
                                            if (file != null) {
                                                Uri uri = Uri.fromFile(new File(picUrl));
                                                list_uri.add(uri);
                                            }
                                            shareUtils.shareMsg(goodsTitle, goodsMsg, list_uri);
                                        }
                                    } catch (Exception e) {
                                        // Any failure in decoding, drawing or saving ends with a
                                        // toast, and nothing is shared.
                                        e.printStackTrace();
                                        ToastManager.shortToast(context, "分享失败，请重试！");
                                    }
                                }
                            }
                        }

                    });
        }
    }

    /**
     * Renders the price card: inflates the card layout, sets its root to 360 by 180, and fills in
     * the content, priceSub formatted by parse2num, and the market price prefixed with the yuan
     * sign. The card is always saved with a time-stamped name; mode 2 also adds it to the collage
     * tiles and mode 3 adds its file Uri to the share list.
     */
    private void toCreatePic() {
        View view = LayoutInflater.from(context).inflate(R.layout.disp_img1, null, false);
        RelativeLayout rl_root = view.findViewById(R.id.rl_root);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_root.getLayoutParams();
        layoutParams.width = 360;
        layoutParams.height = 180;
        rl_root.setLayoutParams(layoutParams);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView tv_price_lose = view.findViewById(R.id.tv_price_lose);
        tv_name.setText(list.get(num).getContent());
        tv_price.setText(OtherUtils.parse2num(priceSub));
        tv_price_lose.setText("￥" + list.get(num).getMarketPrice());
        // The view must be measured and laid out first; before that the root's width and height
        // are 0, and Bitmap.createBitmap rejects zero sizes.
        loadBitmapFromView(view);
        Bitmap bitmap = loadBitmapFromView2(rl_root);
        if (flag_disp == 2) {
            list_bitmap.add(bitmap);
        }
        File file = ImgFileUtils.saveBitmap2(context, bitmap, System.currentTimeMillis() + "");
        if (flag_disp == 3 && file != null) {
            list_uri.add(Uri.fromFile(file));
        }
    }

    /**
     * Composes a 720 by 540 picture: index 0 at (0,0), 1 at (360,0), the card at index 4 at
     * (0,360), 2 at (360,360) and 3 at (540,360). Entries past index 4 are not drawn, and areas no
     * bitmap covers stay transparent.
     */
    private Bitmap add2Bitmap(List<Bitmap> list_bitmap) {
        int width = 720, height = 540;
        Bitmap bitmapFinal = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapFinal);
        for (int i = 0; i < list_bitmap.size(); i++) {
            if (i == 0) {
                canvas.drawBitmap(list_bitmap.get(i), 0, 0, null);
            }
            if (i == 1) {
                canvas.drawBitmap(list_bitmap.get(i), 360, 0, null);
            }
            if (i == 4) {
                canvas.drawBitmap(list_bitmap.get(i), 0, 360, null);
            }
            if (i == 2) {
                canvas.drawBitmap(list_bitmap.get(i), 360, 360, null);
            }
            if (i == 3) {
                canvas.drawBitmap(list_bitmap.get(i), 540, 360, null);
            }
        }
        return bitmapFinal;
    }

    private void loadBitmapFromView(View view) {
        // Uses the screen size as the measuring bounds for the detached view.
        int screenWidth = OtherUtils.getScreenWidth(context);
        int screenHeight = OtherUtils.getScreenHeight(context);
        layoutView(view, screenWidth, screenHeight);
    }

    /**
     * EXACTLY fixes the width while AT_MOST caps the height, so on a 1080 by 1920 screen the view
     * is 1080 wide and at most 1920 tall; the final layout call applies the measured size.
     */
    private void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        int w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Captures the view at its laid-out size on a white background, so transparent parts of the
     * card come out white.
     */
    private Bitmap loadBitmapFromView2(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }


    /**
     * Posts the item's unique id and, for the accepted code, loads the returned QR image. Mode 2
     * saves it as a file path in qr_url; other modes save it as a Uri in uri, which the handler
     * appends after the pictures. Either way, dispAction then starts the picture stage.
     */
    private void getQRCode(String uniqueId) {
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url(ConstantUrl.URL_POST_QR_CODE)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("activityItemUniqueId", uniqueId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On failure the share stops here, since dispAction is never called.
                        super.onError(call, e, i);
                    }

                    @Override
                    public void onResponse(Response response, int i) {
                        super.onResponse(response, i);
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        String code = jsonObject.getString("code");
                        if (code.equals("000000")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            String qr_code = jsonObject1.getString("qrCodeUrl");
                            Glide.with(context).load(qr_code).asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            if (flag_disp == 2) {
                                                qr_url = ImgFileUtils.saveBitmap3(context, resource, "3");
                                            } else {
                                                uri = ImgFileUtils.saveBitmap(context, resource, "qr");
                                            }
                                            //二维码uri获得，开始拼图

                                            dispAction(num);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * QR Uri used only outside mode 2; btnOk sets it to null so a QR from an earlier share is not
     * reused.
     */
    private Uri uri;
    /**
     * Message 1 arrives after every picture Uri is in list_uri; the QR Uri and, in mode 3, the
     * card Uri are added last, before the share.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (uri != null) {
                    list_uri.add(uri);
                }
                if (flag_disp == 3) {
                    toCreatePic();
                }
                ShareUtils shareUtils = new ShareUtils(context);
                shareUtils.shareMsg(goodsTitle, goodsMsg, list_uri);
            }
        }
    };

    private MyPopWindow myPopWindow;
    private SearchPopAdapter hostPopAdapter;
    /**
     * Brand entries for the popup, refilled from the index live channel each time the popup opens.
     */
    private List<IndexLiveBean> listPop = new ArrayList<>();

    /**
     * Opens the brand picker and starts loading its entries; choosing an entry filters the search
     * by that brand. The dim background is turned on here and off again when the popup is
     * dismissed.
     */
    private void loadPop() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pop_brand_search, null);
        RelativeLayout rl_foot = view.findViewById(R.id.rl_foot);
        ListView lv = view.findViewById(R.id.pop_listview_one);
        // A new adapter is made on every open, but it wraps the same listPop, so earlier entries
        // show until the new response arrives.
        hostPopAdapter = new SearchPopAdapter(context, listPop);
        lv.setAdapter(hostPopAdapter);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // The popup window is created once and reused; it shows the content view newly inflated
        // on every call, the one whose list and listeners are set up below.
        if (myPopWindow == null) {
            myPopWindow = new MyPopWindow(context, view, width, height);
        }
        myPopWindow.setContentView(view);
        myPopWindow.setClippingEnabled(false);
        WindowUtils.backgroundAlpha(context, true);
        WindowUtils.toPrepareShow(myPopWindow, rlAll);
        // The fetch completes after the popup is shown and updates the adapter created just above.
        getGoodsList();
        rl_foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myPopWindow.dismiss();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                myPopWindow.dismiss();
                // The brand id replaces sourceParam while source stays the same; the keyword is
                // cleared so the search returns the whole brand from page 1.
                sourceParam = listPop.get(i).getUniqueId();
                tvAll.setText("搜索品牌：" + listPop.get(i).getTitle());
                keyWord = "";
                pageNumber = 1;
                getGoodInfos();
            }
        });
        myPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.backgroundAlpha(context, false);
            }
        });
    }

    /**
     * Loads page 1 of the live channel; for the accepted code it replaces listPop and refreshes
     * the popup adapter, and any other code or error leaves the list as it was.
     */
    private void getGoodsList() {
        GetBuilder builder = OkHttpUtils.get();
        builder.url(ConstantUrl.URL_GET_INDEX)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("channel", "live")
                .addParams("pageNumber", "1")
                .build()
                .execute(new BeanCallback(context) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        String code = jsonObject.getString("code");
                        if (code.equals("000000")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            String listGoods = jsonObject1.getJSONArray("list").toString();
                            List<IndexLiveBean> list_goods = JSONArray.parseArray(listGoods, IndexLiveBean.class);
                            if (listPop.size() != 0) {
                                listPop.clear();
                            }
                            listPop.addAll(list_goods);
                            hostPopAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
