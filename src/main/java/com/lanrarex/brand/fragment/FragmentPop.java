/*
 * Shows a paged, pull-to-refresh list of goods for the activity id delivered by a sticky
 * GoodsDetailsEvent, and shares a chosen item's pictures. A row's share action opens
 * DialogDispType; its OK handler stores the mode and added price, resets the shared share state,
 * and either fetches a QR image first (when "is_stand" is "on") or goes straight to dispAction.
 * dispAction picks the picture URLs and loadImg downloads and saves each one with Glide. In mode 2
 * the saved pictures, the QR and a rendered price card are composited into one 720x540 image and
 * shared; in other modes the saved files are shared through the handler, and mode 3 also adds the
 * price card. The asynchronous callbacks coordinate only through fields (num, flag_disp, uri,
 * qr_url and the three lists), so btnOk must clear them before each share starts.
 */
package com.lanrarex.brand.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.MyGoodsDetailsAdapter;
import com.lanrarex.brand.bean.GoodsDetailsBean;
import com.lanrarex.brand.event.GoodsDetailsEvent;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.widget.DialogDispType;
import com.lanrarex.brand.utils.CacheDataManager;
import com.lanrarex.brand.utils.FileUtils;
import com.lanrarex.brand.utils.ImgFileUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.PosterXQImgCache;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ShareUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentPop extends Fragment {

    private Context context;
    private PullToRefreshRecyclerView rv_pop;
    private RecyclerView mRecyclerView;
    private MyGoodsDetailsAdapter mAdapter;
    /**
     * Backs the adapter as the same instance, so it is always changed in place (clear/addAll) and
     * then followed by notifyDataSetChanged.
     */
    private List<GoodsDetailsBean> list = new ArrayList<>();
    /**
     * Stays empty until a flag-2 event arrives; getGoodInfos does nothing while it is empty.
     */
    private String goodsId = "";
    private View view;
    /**
     * Terminal price plus the added price, e.g. "100" + "20" gives 120; the price card shows it
     * through parse2num.
     */
    private float priceSub;
    /**
     * Share mode returned by the dialog: 2 composites one image, 3 adds a price card file, and any
     * other value shares the saved files only.
     */
    private int flag_disp;
    /**
     * Row being shared; the QR callback and toCreatePic read it after the dialog has closed.
     */
    private int num;
    /**
     * Saved QR file path, set only in mode 2; an empty value means no QR is added.
     */
    private String qr_url = "";
    private List<String> list_img2 = new ArrayList<>();
    /**
     * Tiles for add2Bitmap in draw-index order, with the price card appended last at index 4.
     */
    private List<Bitmap> list_bitmap = new ArrayList<>();
    /**
     * Mode-2 saved picture paths, in the order the downloads finished rather than URL order.
     */
    private List<String> list_url_sd = new ArrayList<>();
    /**
     * QR Uri for the modes other than 2; the handler appends it after the pictures.
     */
    private Uri uri;
    /**
     * Uris handed to shareMsg; loadImg also compares its size against the request count.
     */
    private ArrayList<Uri> list_uri = new ArrayList<>();
    /**
     * Next page to request; 1 means the response replaces the list instead of appending to it.
     */
    private int pageNumber = 1;
    public String goodsMsg = "";
    public String goodsTitle = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_pop, null);
            initView(view);
        }
        list.clear();
        mAdapter.notifyDataSetChanged();
        pageNumber = 1;
        getGoodInfos();
        return view;
    }

    private void initView(View view) {
        rv_pop = (PullToRefreshRecyclerView) view.findViewById(R.id.rv_pop);
        // Pull-down restarts at page 1; pull-up requests whatever page the last successful load
        // advanced pageNumber to.
        rv_pop.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pageNumber = 1;
                getGoodInfos();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getGoodInfos();
            }
        });
        mRecyclerView = rv_pop.getRefreshableView();
        rv_pop.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MyGoodsDetailsAdapter(context, list);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnDis(new MyGoodsDetailsAdapter.ICallBack() {
            @Override
            public void onDisp(final int position) {
                num = position;
                DialogDispType mDialog = new DialogDispType(context, R.style.MyDialog_30);
                mDialog.show();
                mDialog.setICallBack(new DialogDispType.ICallBack() {
                    @Override
                    public void btnOk(String price, int flag) {
                        flag_disp = flag;
                        // Stored rather than passed along, because dispAction reads "add_price"
                        // back from SPUtils.
                        SPUtils.put(context, "add_price", price);
                        // Previous files and lists must be emptied first, because loadImg detects
                        // completion by comparing list sizes; the last share's QR image goes too.
                        PosterXQImgCache.getInstance().removeImgCache();
                        CacheDataManager.cleanCustomCache(FileUtils.getDir(context, "cache_share"));
                        list_uri.clear();
                        list_bitmap.clear();
                        list_url_sd.clear();
                        uri = null;
                        qr_url = "";
                        // In QR mode dispAction runs from the QR load callback, so the QR file
                        // exists before the pictures are processed.
                        if (SPUtils.get(context, "is_stand", "off").equals("on")) {
                            getQRCode(list.get(num).getUniqueId());
                        } else {
                            dispAction(position);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the row's unique id and proceeds only when "code" equals "000000". In mode 2 the QR
     * bitmap is saved as a file path (named "3"); otherwise it is saved as a Uri. Then dispAction
     * runs. On a request error, a different code, or a failed image load, nothing is shared.
     */
    private void getQRCode(String unique) {
        OkHttpUtils.post().url(ConstantUrl.URL_POST_QR_CODE)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("activityItemUniqueId", unique)
                .build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                JSONObject object = JSON.parseObject(responseText);
                if (object.getString("code").equals("000000")) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    String qrCodeUrl = jsonObject.getString("qrCodeUrl");
                    Glide.with(context).load(qrCodeUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (flag_disp == 2) {
                                qr_url = ImgFileUtils.saveBitmap3(context, loadedImage, "3");
                            } else {
                                uri = ImgFileUtils.saveBitmap(context, loadedImage, "qr");
                            }
                            dispAction(num);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets priceSub, goodsTitle and goodsMsg for later use by toCreatePic and shareMsg, then
     * starts the downloads.
     */
    private void dispAction(int position) {
        String price_current = list.get(position).getTerminalPrice();
        String price_add = (String) SPUtils.get(context, "add_price", "0");
        priceSub = OtherUtils.parseFloat(price_current) + OtherUtils.parseFloat(price_add);
        goodsTitle = "brand";
        goodsMsg = list.get(position).getContent();
        OtherUtils.copyText(context, goodsMsg);
        list_img2.clear();
        // Keeps at most the first four URLs; only mode 2 uses this trimmed list, and other modes
        // load every URL.
        for (int i = 0; i < list.get(position).getSharedPicUrlList().size(); i++) {
            if (i < 4) {
                list_img2.add(list.get(position).getSharedPicUrlList().get(i));
            }
        }
        if (flag_disp == 2) {
            // With the QR on, a fourth kept picture gives up its slot to the QR, e.g. 4 pictures
            // become 3 plus the QR.
            if (SPUtils.get(context, "is_stand", "off").equals("on") && list_img2.size() == 4) {
                list_img2.remove(list_img2.size() - 1);
            }
            loadImg(list_img2);
        } else {
            loadImg(list.get(position).getSharedPicUrlList());
        }
    }

    /**
     * Starts one Glide request per URL, and each result is saved under its index j. Completion is
     * detected when either list's size reaches the request count, which is why both lists must
     * start empty. If any download fails, that count is never reached and nothing is shared. With
     * an empty URL list no request starts at all.
     */
    private void loadImg(final List<String> list_img) {
        for (int i = 0; i < list_img.size(); i++) {
            final int j = i;
            Glide.with(context).load(list_img.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                    Uri uri_q = null;
                    if (flag_disp == 2) {
                        String sd_path = ImgFileUtils.saveBitmap3(context, loadedImage, "" + j);
                        list_url_sd.add(sd_path);
                    } else {
                        uri_q = ImgFileUtils.saveBitmap(context, loadedImage, "" + j);
                        list_uri.add(uri_q);
                    }
                    if (list_url_sd.size() == list_img.size() || list_uri.size() == list_img.size()) {
                        // Non-composite modes finish on the handler, which adds the QR and
                        // optional card before sharing.
                        if (flag_disp != 2) {
                            handler.sendEmptyMessage(1);
                        }
                        String bmp_path = "";
                        if (flag_disp == 2) {
                            // The QR path goes after the pictures, so with 3 pictures it becomes
                            // index 3 and gets a 180 tile.
                            if (!TextUtils.isEmpty(qr_url))
                                list_url_sd.add(qr_url);
                            try {
                                for (int k = 0; k < list_url_sd.size(); k++) {
                                    FileInputStream in = new FileInputStream(list_url_sd.get(k));
                                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                                    in.close();
                                    Bitmap bitmap_zoom = null;
                                    // Indexes 0–1 are passed to zoomImg with 360 and indexes 2–3
                                    // with 180, matching their slots in add2Bitmap. Any index
                                    // above 3 is decoded but dropped.
                                    if (k == 0 || k == 1) {
                                        bitmap_zoom = OtherUtils.zoomImg(bitmap, 360);
                                        list_bitmap.add(bitmap_zoom);
                                    }
                                    if (k == 2 || k == 3) {
                                        bitmap_zoom = OtherUtils.zoomImg(bitmap, 180);
                                        list_bitmap.add(bitmap_zoom);
                                    }
                                }
                                // The composite has four tiles; a tile without a picture stays
                                // empty. toCreatePic then appends the price card as the fifth
                                // bitmap, which add2Bitmap places at index 4.
                                while (list_bitmap.size() < 4) {
                                    list_bitmap.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                                }
                                // list_bitmap was cleared in btnOk and only k 0–3 add to it, so
                                // after the padding it holds exactly four here.
                                if (list_bitmap.size() == 4) {
                                    toCreatePic();
                                    Bitmap bitmap_all = add2Bitmap(list_bitmap);
                                    bmp_path = ImgFileUtils.saveBitmap3(context, bitmap_all, "brand");
                                    ShareUtils shareUtils = new ShareUtils(context);
                                    // The individual picture Uris are replaced by the single
                                    // composite's Uri.
                                    list_uri.clear();
                                    if (new File(bmp_path) != null) {
                                        File file = new File(bmp_path);
                                        uri_q = Uri.fromFile(file);
                                        list_uri.add(uri_q);
                                    }
                                    shareUtils.shareMsg(goodsTitle, goodsMsg, list_uri);
                                }
                            } catch (Exception e) {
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
     * Created without an explicit Looper, so it runs on the thread that constructed the fragment.
     * The share order is pictures, then the QR, then the mode-3 card.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (uri != null)
                    list_uri.add(uri);
                if (flag_disp == 3) {
                    toCreatePic();
                }

                ShareUtils shareUtils = new ShareUtils(context);
                shareUtils.shareMsg(goodsTitle, goodsMsg, list_uri);
            }
        }
    };

    /**
     * Renders the price card with the name, priceSub and the market price prefixed with "￥", with
     * its root fixed at 360x180. The inflated view is detached, so loadBitmapFromView must lay it
     * out before rl_root has a size to draw. The card file is saved in every mode, but only mode 3
     * shares its Uri.
     */
    private void toCreatePic() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.disp_img1, null, false);
        RelativeLayout rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_root.getLayoutParams();
        layoutParams.width = 360;
        layoutParams.height = 180;
        rl_root.setLayoutParams(layoutParams);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_price_lose = (TextView) view.findViewById(R.id.tv_price_lose);
        tv_name.setText(list.get(num).getContent());
        tv_price.setText(OtherUtils.parse2num(priceSub));
        tv_price_lose.setText("￥" + list.get(num).getMarketPrice());
        loadBitmapFromView(view);
        Bitmap bitmap = loadBitmapFromView2(rl_root);
        if (flag_disp == 2)
            list_bitmap.add(bitmap);
        File file = ImgFileUtils.saveBitmap2(context, bitmap, "" + System.currentTimeMillis());
        if (flag_disp == 3) {
            if (file != null)
                list_uri.add(Uri.fromFile(file));
        }
    }

    /**
     * Draws onto a 720x540 canvas at each bitmap's own size. The top row has 0 at (0,0) and 1 at
     * (360,0); the bottom row at y 360 has the card (4) at x 0, then 2 at x 360 and 3 at x 540.
     * Anything drawn past the canvas edge is clipped.
     */
    private Bitmap add2Bitmap(List<Bitmap> list_bitmap) {
        Bitmap newBmp = Bitmap.createBitmap(720, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBmp);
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
        return newBmp;
    }

    private void loadBitmapFromView(View v) {
        int screenW = OtherUtils.getScreenWidth(context);
        int screenH = OtherUtils.getScreenHeight(context);
        layoutView(v, screenW, screenH);
    }

    /**
     * The view is measured with the exact screen width and at most the screen height, then laid
     * out again at the measured size, which gives its children (rl_root) real bounds.
     */
    private void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Uses the size from the last layout. Bitmap.createBitmap rejects a zero width or height, so a
     * prior layout is required.
     */
    private Bitmap loadBitmapFromView2(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * Only flag-2 events set goodsId; this does not reload, and the id takes effect on the next
     * getGoodInfos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEventBusPop(GoodsDetailsEvent goodsDetailsEvent) {
        if (goodsDetailsEvent.getFlag() == 2) {
            goodsId = goodsDetailsEvent.getGoodsId();
        }
    }

    /**
     * A success replaces the list on page 1 and appends otherwise. pageNumber advances only on
     * success, so a failed page is requested again on the next pull-up, e.g. after the first load
     * it is 2.
     */
    private void getGoodInfos() {
        if (TextUtils.isEmpty(goodsId)) return;
        OkHttpUtils.get().url(ConstantUrl.URL_GET_GOODS)
                .headers(OtherUtils.getHeaderParams(getActivity()))
                .addParams("activityUniqueId", goodsId)
                .addParams("pageNumber", pageNumber + "")
                .addParams("pageSize", ConstantConfig.PAGE_SIZE)
                .build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                rv_pop.onRefreshComplete();
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                rv_pop.onRefreshComplete();
                JSONObject jsonObject = JSON.parseObject(responseText);
                if (jsonObject.getString("code").equals("000000")) {
                    if (pageNumber == 1) {
                        list.clear();
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray array = data.getJSONArray("list");
                    List<GoodsDetailsBean> list_2 = JSONArray.parseArray(array.toString(), GoodsDetailsBean.class);
                    list.addAll(list_2);
                    mAdapter.notifyDataSetChanged();
                    pageNumber++;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts from onCreateView until here, so events can arrive while the view is
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
