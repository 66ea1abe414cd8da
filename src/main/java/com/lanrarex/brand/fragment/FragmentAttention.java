/*
 * Shows the user's followed items as a paged list and builds share content for one of them.
 * getGoodInfos fetches a page into the list the adapter shows. Pull-down and adapter or event
 * callbacks reload page 1, and pull-up loads the next page. A share starts in the adapter's onDisp
 * callback, optionally fetches a QR code, then dispAction and loadImg download the item's
 * pictures. When the pictures are in, the handler shares the saved image Uris, or for share type 2
 * the pictures are merged into one poster and shared. The asynchronous Glide callbacks pass their
 * progress through shared fields (num, flag_disp, uri, qr_url and the list_* lists), so one share
 * is meant to finish before the next begins.
 */
package com.lanrarex.brand.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanrarex.brand.adapter.MyAttentionDetailsAdapter;
import com.lanrarex.brand.bean.GoodsDetailsBean;
import com.lanrarex.brand.event.AddAttentionEvent;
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
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注品牌
 */
public class FragmentAttention extends BaseFragment{

    /**
     * Filled by FragmentAttention_ViewBinding from R.id.rv_attention and set back to null when it
     * unbinds.
     */
    @BindView(R.id.rv_attention)
    PullToRefreshRecyclerView rv_attention;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    /**
     * The same list instance the adapter was built with, so changes show after
     * notifyDataSetChanged; num indexes into it.
     */
    private List<GoodsDetailsBean> list = new ArrayList<>();
    private MyAttentionDetailsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Index of the item being shared, set in onDisp and read later by the QR callback, dispAction
     * and toCreatePic.
     */
    private int num;

    /**
     * Saved QR image for share types other than 2; the handler adds it after the pictures in
     * list_uri.
     */
    private Uri uri;
    /**
     * Terminal price plus the stored "add_price", for example 99.5 + 10 gives 109.5, printed on
     * the text card.
     */
    private float priceSub;
    /**
     * The code checks for 2 (one merged poster image) and 3 (an extra text card image added to the
     * shared files).
     */
    private int flag_disp = 1; //分享类型，由DialogDispType选择
    private String goodsTitle = "";
    private String goodsMsg = "";
    /**
     * File path of the QR image, used only when flag_disp is 2 and appended after the downloaded
     * pictures.
     */
    private String qr_url = "";
    /**
     * At most the first four share picture URLs, used for the poster.
     */
    private List<String> list_img2 = new ArrayList<>();
    private List<Bitmap> list_bitmap = new ArrayList<>();
    /**
     * Saved picture paths in poster mode, in the order the Glide loads finish rather than the
     * order they were requested.
     */
    private List<String> list_url_sd = new ArrayList<>();
    /**
     * Files handed to ShareUtils.shareMsg.
     */
    private ArrayList<Uri> list_uri = new ArrayList<>();

    /**
     * 1-based page sent to the server.
     */
    private int pageNumber = 1;

    @Override
    protected View createView(LayoutInflater inflater,ViewGroup container,Bundle bundle){
        View view = inflater.inflate(R.layout.fragment_attention,null);
        return view;
    }

    @Override
    public void setView(View view) {
        // The LinearLayoutManager set here is replaced by the one-column GridLayoutManager below,
        // which is the one in use.
        mRecyclerView = rv_attention.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // BOTH turns on pull-down and pull-up; initView maps them to page reset and next page.
        rv_attention.setMode(PullToRefreshBase.Mode.BOTH);

        mAdapter = new MyAttentionDetailsAdapter(activity,list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        // Reloads from page 1 after a follow change in a row; the num argument is not used.
        mAdapter.setICallBack2(new MyAttentionDetailsAdapter.ICallBack2() {
            @Override
            public void onAttent(int num) {
                pageNumber = 1;
                getGoodInfos();
            }
        });

        mAdapter.setICallBack(new MyAttentionDetailsAdapter.ICallBack() {
            @Override
            public void onDisp(final int num) {
                // Stored in the field because the QR and image callbacks run later and read the
                // index from there.
                FragmentAttention.this.num = num;
                final DialogDispType dd = new DialogDispType(activity, R.style.MyDialog_30);
                dd.show();
                dd.setICallBack(new DialogDispType.ICallBack() {
                    @Override
                    public void btnOk(String price,int flag) {
                        flag_disp = flag;
                        // Kept as a string; dispAction reads it back with "0" as the default when
                        // adding it to the price.
                        SPUtils.put(activity,"add_price",price);

                        {
                            //清除全部缓存==================================
                            PosterXQImgCache.getInstance().removeImgCache();
                            CacheDataManager.cleanCustomCache(FileUtils.getDir(activity, "cache_share"));
                            // These lists are emptied here so that the completion counts in
                            // loadImg start from zero for this share; the last QR image goes too.
                            list_uri.clear();
                            list_bitmap.clear();
                            list_url_sd.clear();
                            uri = null;
                            qr_url = "";
                            //=================================================
                        }

                        // With "is_stand" on, dispAction runs only from the QR download callback,
                        // so the QR file exists before the pictures are handled.
                        if(((String)SPUtils.get(activity,"is_stand","off")).equals("on")){

                            getQRCode(list.get(num).getUniqueId());
                        }else {
                            dispAction(num);
                        }
                    }
                });

            }
        });

    }

    /**
     * Posts the item's unique id; only a "000000" reply goes on to download qrCodeUrl and then to
     * dispAction.
     */
    private void getQRCode(String uniqueId) {
        PostFormBuilder builder = OkHttpUtils.post().url(ConstantUrl.URL_POST_QR_CODE);
        builder.headers(OtherUtils.getHeaderParams(activity)).addParams("activityItemUniqueId",uniqueId).build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                JSONObject object = JSON.parseObject(responseText);
                String code = object.getString("code");
                if(code.equals("000000")){
                    JSONObject data = object.getJSONObject("data");
                    String qrCodeUrl = data.getString("qrCodeUrl");

                    Glide.with(activity).load(qrCodeUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Poster mode needs a file path to decode later, and the other modes
                            // need a Uri to share.
                            if(flag_disp == 2){
                                qr_url = ImgFileUtils.saveBitmap3(activity,resource,"3");
                            }else {
                                uri = ImgFileUtils.saveBitmap(activity,resource,"qr");
                            }
                            dispAction(num);
                        }
                    });

                }
            }
        });

    }

    private void dispAction(int num) {
        goodsTitle = "brand";
        // Both parts go through OtherUtils.parseFloat and are then added together.
        priceSub = OtherUtils.parseFloat(list.get(num).getTerminalPrice())+OtherUtils.parseFloat((String)SPUtils.get(activity,"add_price","0"));

        goodsMsg = list.get(num).getContent();
        OtherUtils.copyText(activity,goodsMsg);
        list_img2.clear();
        // Copies at most the first four picture URLs, so with 6 pictures list_img2 holds indices 0
        // to 3.
        for(int i = 0;i<list.get(num).getSharedPicUrlList().size();i++){
            if(i < 4)
                list_img2.add(list.get(num).getSharedPicUrlList().get(i));
        }

        // Only poster mode uses the trimmed list; the other types download and share every picture
        // of the item.
        if(flag_disp == 2){
            if(((String)SPUtils.get(activity,"is_stand","off")).equals("on") && list_img2.size() == 4){
                // With the QR code on, a fourth picture is dropped, because qr_url is appended
                // later. That keeps the merged poster at four tiles.
                list_img2.remove(list_img2.size()-1);
            }
            loadImg(list_img2);
        }else {
            loadImg(list.get(num).getSharedPicUrlList());
        }
    }

    /**
     * Starts one Glide load per URL and saves each bitmap under its index as the name. The
     * callback that brings the list count up to imgList.size() finishes the share. An empty
     * imgList starts no load, so nothing is shared.
     */
    private void loadImg(final List<String> imgList) {
        for(int i = 0;i<imgList.size();i++){
            final int a = i;
            Glide.with(activity).load(imgList.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if(flag_disp == 2){
                        //将bitmap保存到本地，记下路径
                        String path = ImgFileUtils.saveBitmap3(activity,resource,a+"");
                        list_url_sd.add(path);
                    }else {
                        Uri uri = ImgFileUtils.saveBitmap(activity, resource, a + "");
                        list_uri.add(uri);
                    }

                    // Each mode fills only its own list, so this is true once, in the callback
                    // that delivers the last picture.
                    if(list_url_sd.size() == imgList.size() || list_uri.size() == imgList.size()){
                        if(flag_disp != 2){
                            handler.sendEmptyMessage(1);
                        }

                        if(flag_disp == 2){
                            // Put after the pictures, so with three pictures the QR code becomes
                            // index 3 and a 180 tile.
                            if(!TextUtils.isEmpty(qr_url))
                                list_url_sd.add(qr_url);

                            try {
                                for(int i = 0;i<list_url_sd.size();i++){
                                    FileInputStream fis = new FileInputStream(list_url_sd.get(i));
                                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                    fis.close();
                                    // Paths 0 and 1 are scaled with 360 and paths 2 and 3 with
                                    // 180; any path beyond index 3 is decoded but not added.
                                    if(i == 0 || i == 1){
                                        Bitmap bitmap1 = OtherUtils.zoomImg(bitmap,360);
                                        list_bitmap.add(bitmap1);
                                    }
                                    if(i == 2 || i == 3){
                                        Bitmap bitmap1 = OtherUtils.zoomImg(bitmap,180);
                                        list_bitmap.add(bitmap1);
                                    }
                                }

                                // The poster has four tiles; a tile without a picture stays empty.
                                // toCreatePic then appends the 360x180 text card as the fifth
                                // bitmap.
                                while(list_bitmap.size() < 4){
                                    list_bitmap.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                                }
                                if(list_bitmap.size()==4){
                                    // In poster mode this adds the text card as the fifth bitmap,
                                    // and add2Bitmap draws it at index 4.
                                    toCreatePic();  //创建海报合成图

                                    Bitmap outputImage = add2Bitmap(list_bitmap);
                                    String path = ImgFileUtils.saveBitmap3(activity,outputImage,"brand");
                                    ShareUtils su = new ShareUtils(activity);
                                    // Cleared so that only the merged poster file is shared.
                                    list_uri.clear();
                                    if(new File(path)!=null)
                                        list_uri.add(Uri.fromFile(new File(path)));

                                    su.shareMsg(goodsTitle,goodsMsg,list_uri);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastManager.shortToast(activity, "分享失败，请重试！");
                            }
                        }


                    }
                }
            });
        }
    }

    /**
     * Renders the item's name, total price and market price into a 360x180 card bitmap and saves
     * it under a timestamp name. Poster mode adds the card to list_bitmap, and type 3 adds its
     * file to list_uri before sharing.
     */
    private void toCreatePic() {
        View view = LayoutInflater.from(activity).inflate(R.layout.disp_img1,null,false);

        RelativeLayout rl_root = view.findViewById(R.id.rl_root);
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) rl_root.getLayoutParams();
        ll.width = 360;
        ll.height = 180;
        rl_root.setLayoutParams(ll);

        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView tv_price_lose = view.findViewById(R.id.tv_price_lose);

        tv_name.setText(list.get(num).getContent());
        tv_price.setText(OtherUtils.parse2num(priceSub));
        tv_price_lose.setText("￥"+list.get(num).getMarketPrice());

        // The detached view must be measured and laid out here, or rl_root would have width and
        // height 0 and Bitmap.createBitmap would throw.
        loadBitmapFromView(view);
        Bitmap bitmap = loadBitmapFromView2(rl_root);

        //合并海报图用
        if(flag_disp == 2){
            list_bitmap.add(bitmap);
        }

        File file = ImgFileUtils.saveBitmap2(activity, bitmap, System.currentTimeMillis()+"");

        //创建海报用
        if(flag_disp == 3){
            if(file != null)
                list_uri.add(Uri.fromFile(file));
        }
    }

    /**
     * Draws on a 720x540 canvas. Index 0 goes at (0,0), 1 at (360,0), 4 (the text card) at
     * (0,360), 2 at (360,360) and 3 at (540,360), so the bottom row holds the card and two
     * 180-wide tiles.
     */
    private Bitmap add2Bitmap(List<Bitmap> list) {
        Bitmap result = Bitmap.createBitmap(720, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int width1 = 360;
        int left_start = 0;

        int width2 = width1/2;

        for(int i = 0;i<list.size();i++){
            if(i==0){
                canvas.drawBitmap(list.get(i), left_start, 0, null);
            }

            if(i==1){
                canvas.drawBitmap(list.get(i), left_start+width1, 0, null);
            }

            if(i==4){
                canvas.drawBitmap(list.get(i), left_start, width1, null);
            }

            if(i==2){
                canvas.drawBitmap(list.get(i), left_start+width1, width1, null);
            }

            if(i==3){
                canvas.drawBitmap(list.get(i), left_start+width1+width2, width1, null);
            }
        }

        return result;
    }

    private void loadBitmapFromView(View v) {
        layoutView(v,OtherUtils.getScreenWidth(activity),OtherUtils.getScreenHeight(activity));
    }

    /**
     * The final layout uses the measured size, so the view ends up as wide as given and only as
     * tall as its content needs, up to the height limit.
     */
    private void layoutView(View v, int width, int height) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        int measuredWidth, measuredHeight;
        int widthSpec, heightSpec;

        // 宽度按给定值精确测量，高度最多为给定值
        widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        v.measure(widthSpec, heightSpec);
        measuredWidth = v.getMeasuredWidth();
        measuredHeight = v.getMeasuredHeight();
        v.layout(0, 0, measuredWidth, measuredHeight);
    }

    /**
     * Draws the view on a white background at its current laid-out size.
     */
    private Bitmap loadBitmapFromView2(View v) {
        int width = v.getWidth();
        int height = v.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        v.layout(0, 0, width, height);
        v.draw(canvas);
        return bitmap;
    }


    @Override
    protected void initData() {
        // The check is needed because EventBus throws if the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        getGoodInfos();
    }

    @Override
    protected void initView() {
        rv_attention.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pageNumber = 1;
                getGoodInfos();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Asks for the next page; the response appends it because pageNumber is no longer
                // 1.
                pageNumber++;
                getGoodInfos();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view-less fragment left registered would reload into unbound views on the next event.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches one page of followed items. Page 1 replaces the list and later pages are appended,
     * then the adapter and the empty-state view are updated. Any other reply code shows the
     * server's message.
     */
    private void getGoodInfos(){
        GetBuilder builder = OkHttpUtils.get().url(ConstantUrl.URL_GET_ATTENTION_LIST);
        builder.headers(OtherUtils.getHeaderParams(activity))
                .addParams("pageNumber",pageNumber+"")
                .addParams("pageSize", ConstantConfig.PAGE_SIZE)
                .build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Both paths stop the pull-to-refresh indicator.
                rv_attention.onRefreshComplete();
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                rv_attention.onRefreshComplete();
                final JSONObject object = JSON.parseObject(responseText);
                String code = object.getString("code");

                if(code.equals("000000")){
                    //成功
                    if(pageNumber == 1)
                        list.clear();
                    JSONObject data = object.getJSONObject("data");
                    String msg = data.getJSONArray("list").toString();

                    List<GoodsDetailsBean> list_t = JSONArray.parseArray(msg,GoodsDetailsBean.class);
                    list.addAll(list_t);

                    mAdapter.notifyDataSetChanged();

                    // Shows the empty-state layout only when no item is left after the merge.
                    if(list.size()==0){
                        rlNoData.setVisibility(View.VISIBLE);
                    }else {
                        rlNoData.setVisibility(View.GONE);
                    }

                }else {
                    //失败
                    String message = object.getString("message");
                    ToastManager.shortToast(activity,message);
                }

            }
        });
    }

    /**
     * Being sticky, a stored AddAttentionEvent is also delivered when initData registers, which
     * starts a second page-1 load.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(AddAttentionEvent ae){
        pageNumber = 1;
        getGoodInfos();
    }

    /**
     * Receives message 1 from loadImg for share types other than 2, once all pictures are saved.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                // Added after the pictures, so the QR image comes last among the shared files.
                if(uri!=null)
                    list_uri.add(uri); //分享用
                if(flag_disp == 3){
                    //创建海报图
                    toCreatePic();
                }

                ShareUtils su = new ShareUtils(activity);
                su.shareMsg(goodsTitle,goodsMsg,list_uri);
            }
        }
    };
}
