/*
 * Screen for choosing a brand and one of its goods, then sharing that item's pictures in one of
 * three modes. The brand list loads first, and its first brand is selected and has its goods
 * loaded. num and numBrand index the current item and brand, and the left and right buttons step
 * through the goods, crossing into the neighbouring brand when they run off an end. Pressing share
 * clears earlier output, fetches a QR image when that setting is on, then downloads the shared
 * pictures with Glide and saves them. Modes 1 and 3 share the saved Uris through the handler; mode
 * 2 draws them with a name and price card into one 720×540 collage and shares that single file.
 */
package com.lanrarex.brand.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.BrandListAdapter;
import com.lanrarex.brand.adapter.GvDispAdapter;
import com.lanrarex.brand.bean.GoodsListBean;
import com.lanrarex.brand.bean.IndexLiveBean;
import com.lanrarex.brand.event.AddPriceEvent;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.ui.widget.DialogForLocal;
import com.lanrarex.brand.ui.widget.LoadingDialog;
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

public class DispMainActivity extends BaseActivity {
    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.ll_root1)
    LinearLayout llRoot1;
    @BindView(R.id.iv_check1)
    ImageView ivCheck1;
    @BindView(R.id.tv_check1)
    TextView tvCheck1;
    @BindView(R.id.ll_root2)
    LinearLayout llRoot2;
    @BindView(R.id.iv_check2)
    ImageView ivCheck2;
    @BindView(R.id.tv_check2)
    TextView tvCheck2;
    @BindView(R.id.ll_root3)
    LinearLayout llRoot3;
    @BindView(R.id.iv_check3)
    ImageView ivCheck3;
    @BindView(R.id.tv_check3)
    TextView tvCheck3;
    @BindView(R.id.lv_brand)
    ListView lvBrand;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.rl_input)
    RelativeLayout rlInput;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.gv_pic)
    GridView gvPic;
    @BindView(R.id.btn_disp)
    Button btnDisp;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ll_buttom_root)
    LinearLayout llButtomRoot;
    @BindView(R.id.tv_subinfos)
    TextView tvSubinfos;

    /**
     * Brands shown in lvBrand; a flag of 1 marks the selected brand, and every other brand has 0.
     */
    private List<IndexLiveBean> list = new ArrayList<>();
    /**
     * Goods of the selected brand; num indexes into this list.
     */
    private List<GoodsListBean> list_goods = new ArrayList<>();
    private BrandListAdapter brandListAdapter;
    private GvDispAdapter gvDispAdapter;
    /**
     * Share mode chosen by the three rows: 1 and 3 share separate images (mode 3 also adds a name
     * and price card), and 2 shares one merged collage.
     */
    private int flag_disp = 1;
    private String qr_url = "";
    /**
     * Row labels; onResume appends str_qr to each one when the QR setting is on.
     */
    private String str_moments = "分享到朋友圈";
    private String str_group_merged = "分享到微信群(合并1张图)";
    private String str_group = "分享到微信群";
    private String str_qr = "+小程序码";
    private String addPrice;
    /**
     * Up to four preview URLs for the grid, taken from the current item's mini pictures.
     */
    private List<String> list_img=new ArrayList<>();
    /**
     * Up to four shared-picture URLs, used only by mode 2.
     */
    private List<String> list_img2=new ArrayList<>();
    /**
     * Tiles for the mode-2 collage, filled in order 0–3 followed by the card as index 4.
     */
    private List<Bitmap> list_bitmap = new ArrayList<>();
    /**
     * File paths of pictures saved in mode 2, with the QR file appended last when present.
     */
    private List<String> list_url_sd= new ArrayList<>();
    /**
     * Uris handed to ShareUtils; cleared at the start of each share.
     */
    private ArrayList<Uri> list_uri = new ArrayList<>();

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; because the subscriber is sticky, an
        // AddPriceEvent posted before registration is still delivered once registration happens.
        EventBus.getDefault().register(this);
        viewTitle.setTitle("选择品牌转发");
        viewTitle.showBackBtn(true);
        viewTitle.setRightImage(R.mipmap.iv_setting);

        // The adapter holds this same list instance, so later clear/addAll on list plus
        // notifyDataSetChanged refreshes the ListView without a new adapter.
        brandListAdapter=new BrandListAdapter(context,list);
        lvBrand.setAdapter(brandListAdapter);

        loadButtomPrice();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the labels pick up a QR setting changed on the settings screen;
        // an unset preference counts as "off".
        String is_stand = (String) SPUtils.get(context,"is_stand","off");
        if (is_stand.equals("on")){
            tvCheck1.setText(str_moments+str_qr);
            tvCheck2.setText(str_group_merged+str_qr);
            tvCheck3.setText(str_group+str_qr);
        }else {
            tvCheck1.setText(str_moments);
            tvCheck2.setText(str_group_merged);
            tvCheck3.setText(str_group);
        }
    }

    @Override
    protected void initData() {
        getGoodsBrandList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disp_main;
    }

    /**
     * Unchecks all three rows; each row's click then checks only its own, leaving exactly one
     * checked.
     */
    private void loadCheckStutas(){
        ivCheck1.setImageResource(R.mipmap.iv_check_false);
        ivCheck2.setImageResource(R.mipmap.iv_check_false);
        ivCheck3.setImageResource(R.mipmap.iv_check_false);
    }

    @Override
    protected void initListener() {
        //输入序列号
        rlInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadLocalNum();
            }
        });
        //分享到朋友圈
        llRoot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCheckStutas();
                ivCheck1.setImageResource(R.mipmap.iv_check_true);
                flag_disp=1;
            }
        });
        //分享到微信群(合并)
        llRoot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCheckStutas();
                ivCheck2.setImageResource(R.mipmap.iv_check_true);
                flag_disp=2;
            }
        });
        //分享到微信群
        llRoot3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCheckStutas();
                ivCheck3.setImageResource(R.mipmap.iv_check_true);
                flag_disp=3;
            }
        });
        //设置
        viewTitle.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherUtils.openActivity(context,DispSettingActivity.class,null);
            }
        });
        //List Item click
        lvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears every brand's flag before setting the tapped one; num=0 with mode 0 makes
                // the new brand open on its first item.
                for (int j=0;j<list.size();j++){
                    list.get(j).setFlag(0);
                }
                list.get(i).setFlag(1);
                brandListAdapter.notifyDataSetChanged();

                num=0;
                numBrand=i;
                getGoodsForBrandId(list.get(i).getUniqueId(),0);
            }
        });
        //向左
        rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: on brand 2 at item 0, num becomes -1, so numBrand drops to 1 and its
                // goods load with mode 1, which sets num to that brand's last item. From brand 0,
                // item 0, both indexes are pinned at 0 instead.
                num--;
                if (num<0){
                    numBrand--;
                    if (numBrand<0){
                        num=0;
                        numBrand=0;
                        ToastManager.shortToast(context,"没有了！");
                        return;
                    }
                    if (list.size()>numBrand+1){
                        list.get(numBrand+1).setFlag(0);
                    }
                    if (list.size()>numBrand){
                        list.get(numBrand).setFlag(1);
                    }
                    getGoodsForBrandId(list.get(numBrand).getUniqueId(),1);
                    brandListAdapter.notifyDataSetChanged();

                    ToastManager.shortToast(context,"跳转上一个品牌");
                    return;
                }

                // Rebuilds the grid from at most the first four mini pictures, using a new
                // GvDispAdapter rather than notifying the old one.
                list_img.clear();
                for (int i = 0; i< list_goods.get(num).getMiniPicUrlList().size(); i++) {
                    if (i<4){
                        list_img.add(list_goods.get(num).getMiniPicUrlList().get(i));
                    }
                }
                gvDispAdapter = new GvDispAdapter(context, list_img);
                gvPic.setAdapter(gvDispAdapter);

                loadButtom();
            }
        });
        //向右
        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with 5 goods at num 4, num becomes 5, so numBrand advances and the next
                // brand loads with mode 2, which resets num to 0. Past the last brand, both
                // indexes are clamped to the last item and the last brand.
                num++;
                if (num>=list_goods.size()){
                    numBrand++;
                    if (numBrand>=list.size()){
                        num=list_goods.size()-1;
                        numBrand=list.size()-1;
                        ToastManager.shortToast(context,"已经到最后啦！");
                        return;
                    }
                    // numBrand-1 is the brand just left and is at least 0, because numBrand was
                    // incremented above.
                    list.get(numBrand-1).setFlag(0);
                    list.get(numBrand).setFlag(1);
                    getGoodsForBrandId(list.get(numBrand).getUniqueId(),2);
                    brandListAdapter.notifyDataSetChanged();
                    ToastManager.shortToast(context,"跳转下一个品牌");
                    return;
                }

                list_img.clear();
                for (int i = 0; i< list_goods.get(num).getMiniPicUrlList().size(); i++) {
                    if (i<4){
                        list_img.add(list_goods.get(num).getMiniPicUrlList().get(i));
                    }
                }
                gvDispAdapter = new GvDispAdapter(context, list_img);
                gvPic.setAdapter(gvDispAdapter);

                loadButtom();
            }
        });
        //转发
        btnDisp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cached images and the previous share's files, Uris, bitmaps and QR image are
                // cleared first, so each share starts with empty lists. The completion counts in
                // loadImg depend on this.
                PosterXQImgCache.getInstance().removeImgCache();
                //清除缓存
                String file=FileUtils.getDir(context,"cache_share");
                CacheDataManager.cleanCustomCache(file);

                list_uri.clear();
                list_bitmap.clear();
                list_url_sd.clear();
                uri = null;
                qr_url = "";

                String is_stand = (String) SPUtils.get(context,"is_stand","off");
                // With the QR setting on, sharing continues from getQRCode's image callback, which
                // saves the QR image and then calls dispAction; otherwise it starts at once.
                if (is_stand.equals("on")){
                    getQRCode(list_goods.get(num).getUniqueId());
                }else {
                    dispAction();
                }
            }
        });
    }

    /**
     * 获取品牌列表
     */
    private void getGoodsBrandList() {
        OkHttpUtils.get().url(ConstantUrl.URL_GET_INDEX)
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
                        JSONObject object=JSON.parseObject(responseText);
                        // Data is used only when the response's code field matches this fixed
                        // value; any other response leaves the current list unchanged.
                        if (object.getString("code").equals("000000")){
                            String str=object.getJSONObject("data").getJSONArray("list").toString();
                            List<IndexLiveBean> newList = JSONArray.parseArray(str,IndexLiveBean.class);
                            //更新数据
                            if (list.size()!=0){
                                list.clear();
                            }
                            // Replaces the brands, selects the first one and loads its goods with
                            // mode 0, keeping num (0 at startup).
                            list.addAll(newList);
                            list.get(0).setFlag(1);
                            brandListAdapter.notifyDataSetChanged();

                            getGoodsForBrandId(list.get(0).getUniqueId(),0);
                        }
                    }
                });
    }

    /**
     * 根据品牌ID 获取商品列表
     */
    private void getGoodsForBrandId(String activityUniqueId, final int mode) {
        // The loading dialog is shown before the request and dismissed in both the error and the
        // response callback.
        LoadingDialog.showDialog((Activity) context);
        OkHttpUtils.get().url(ConstantUrl.URL_GET_GOODS_FOR_BRAND)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("activityUniqueId", activityUniqueId)
                .addParams("pageNumber", "1")
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        LoadingDialog.dismiss((Activity) context);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        LoadingDialog.dismiss((Activity) context);
                        JSONObject object=JSON.parseObject(responseText);
                        if (object.getString("code").equals("000000")){
                            list_goods.clear();
                            list_img.clear();
                            //更新数据
                            String str1=object.getJSONArray("data").toString();
                            // This local list shadows the brand field inside the callback; only
                            // list_goods is changed here.
                            List<GoodsListBean> list=JSONArray.parseArray(str1,GoodsListBean.class);
                            list_goods.addAll(list);
                            if (list_goods.isEmpty()) {
                                // A brand without goods has no item to show: the grid empties.
                                gvDispAdapter = new GvDispAdapter(context, list_img);
                                gvPic.setAdapter(gvDispAdapter);
                                return;
                            }

                            //切换品牌
                            if (mode==1){
                                num=list_goods.size()-1;
                            }else if (mode==2){
                                num=0;
                            }

                            // Only the first four mini pictures are shown; for example, with six
                            // pictures, indexes 0–3 are added.
                            for (int i = 0; i< list_goods.get(num).getMiniPicUrlList().size(); i++) {
                                if (i<4){
                                    list_img.add(list_goods.get(num).getMiniPicUrlList().get(i));
                                }
                            }

                            gvDispAdapter = new GvDispAdapter(context, list_img);
                            gvPic.setAdapter(gvDispAdapter);

                            loadButtom();
                        }
                    }
                });
    }

    /**
     * Index of the current item in list_goods and of the current brand in list; every caller of
     * loadButtom leaves num inside list_goods.
     */
    private int num;
    private int numBrand;
    private void loadButtom(){
        String str_txt = list_goods.get(num).getContent();
        tvName.setText(str_txt);
        tvCode.setText("款号："+list_goods.get(num).getSupplierItemCode());
        // Shown as a 1-based position, e.g. num 4 passes 5 to parse3Num; this is the number
        // loadLocalNum accepts, since it subtracts 1.
        tvNum.setText(OtherUtils.parse3Num(num + 1) + "号");

        tvSubinfos.setText("本活动共"+list_goods.size()+"款商品,已上架完成,输入序列号可快速定位");
    }

    private void loadButtomPrice(){
        // Defaults to "0" when unset; e.g. "10" makes the button read 转发(+10元), and toCreatePic
        // adds the same amount to the price.
        addPrice= (String) SPUtils.get(context,"add_price","0");
        btnDisp.setText("转发(+"+addPrice+"元)");
    }

    private String goodsTitle="";
    private String goodsMsg="";
    /**
     * 转发事件
     */
    private void dispAction(){
        // Nothing is shared while the current brand has no goods.
        if (list_goods.size()==0){
            return;
        }
        // The share title is fixed; the message is the item text, which is also passed to
        // OtherUtils.copyText.
        goodsTitle = "brand";
        goodsMsg = list_goods.get(num).getContent();
        OtherUtils.copyText(context,list_goods.get(num).getContent());
        //获取图片组
        list_img2.clear();
        // Keeps at most the first four shared URLs, because the collage has four picture tiles.
        for (int i = 0; i < list_goods.get(num).getSharedPicUrlList().size(); i++) {
            if (i<4){
                list_img2.add(list_goods.get(num).getSharedPicUrlList().get(i));
            }
        }

        if (flag_disp==2){
            String is_stand = (String) SPUtils.get(context,"is_stand","off");
            if (is_stand.equals("on")&&list_img2.size()==4){
                // With the QR setting on, a fourth shared picture is dropped, so the QR code takes
                // the fourth tile.
                list_img2.remove(list_img2.size()-1);
            }
            loadImg(list_img2);
        }else {
            // Modes 1 and 3 load every shared picture, not just the first four.
            loadImg(list_goods.get(num).getSharedPicUrlList());
        }
    }

    private Uri uri;
    /**
     * Created as a field on the main thread, so handleMessage runs on the main looper; loadImg
     * sends what 1 once all pictures of mode 1 or 3 have been saved.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                // uri is non-null only when getQRCode saved the QR image in mode 1 or 3, so the QR
                // image follows the pictures; mode 3 then appends the card after it.
                if (uri!=null){
                    list_uri.add(uri);
                }
                if (flag_disp==3) {
                    toCreatePic();
                }

                ShareUtils shareUtils=new ShareUtils(context);
                shareUtils.shareMsg(goodsTitle,goodsMsg,list_uri);
            }
        }
    };

    /**
     * 加载图片缓存
     * @param list_img
     */
    private void loadImg(final List<String> list_img){
        // The parameter shadows the field list_img. Each load is asynchronous: index is captured
        // so that files get distinct names 0…n-1, but list_uri and list_url_sd grow in arrival
        // order, not index order.
        for (int i=0;i<list_img.size();i++){
            final int index=i;
            Glide.with(context).load(list_img.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A picture that fails to load keeps the count from completing: say so.
                    ToastManager.shortToast(context, "分享失败，请重试！");
                }

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Mode 2 keeps file paths for decoding into the collage; modes 1 and 3 keep
                    // Uris that are shared directly.
                    if (flag_disp==2){
                        String file = ImgFileUtils.saveBitmap3(context, bitmap,"" + index);
                        list_url_sd.add(file);
                    }else {
                        Uri uri = ImgFileUtils.saveBitmap(context, bitmap,"" + index);
                        list_uri.add(uri);
                    }
                    // Only one of the two lists grows in a given mode, and the other was cleared
                    // when the share started, so this fires once, on the last arrival; e.g. with
                    // three pictures, the third save makes the size 3.
                    if (list_url_sd.size() == list_img.size() || list_uri.size() == list_img.size()) {
                        if (flag_disp!=2) {
                            handler.sendEmptyMessage(1);
                        }

                        if (flag_disp==2){
                            // qr_url is set by getQRCode only when the QR setting is on (and reset
                            // for each share), so the QR image becomes the last tile.
                            if (!TextUtils.isEmpty(qr_url)){
                                list_url_sd.add(qr_url);
                            }

                            //生成图片
                            try {
                                // Files 0 and 1 are scaled with 360 and files 2 and 3 with 180;
                                // any later file is skipped. Example: QR on with two pictures
                                // gives three files, so the QR file takes index 2 and is scaled
                                // with 180.
                                for (int i = 0; i<list_url_sd.size(); i++) {
                                    FileInputStream in=new FileInputStream(list_url_sd.get(i));
                                    Bitmap bitmap_src=BitmapFactory.decodeStream(in);
                                    in.close();
                                    if (i==0||i==1){
                                        Bitmap bitmap_zoom=OtherUtils.zoomImg(bitmap_src,360);
                                        list_bitmap.add(bitmap_zoom);
                                    }
                                    if (i==2||i==3){
                                        Bitmap bitmap_zoom=OtherUtils.zoomImg(bitmap_src,180);
                                        list_bitmap.add(bitmap_zoom);
                                    }
                                }
                                // The collage has four tiles: with the QR setting on, up to three
                                // shared pictures plus the QR file; with it off, up to four shared
                                // pictures. Tiles without a picture stay empty. toCreatePic must
                                // run before add2Bitmap, because it adds the card as the fifth
                                // bitmap.
                                while (list_bitmap.size() < 4) {
                                    list_bitmap.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                                }
                                if (list_bitmap.size() == 4) {
                                    toCreatePic();
                                    Bitmap bitmap2=add2Bitmap(list_bitmap);
                                    String str=ImgFileUtils.saveBitmap3(context,bitmap2,"brand");
                                    ShareUtils shareUtils=new ShareUtils(context);

                                    // The Uri list is replaced by the single collage file, so mode
                                    // 2 shares exactly one image.
                                    list_uri.clear();
                                    File f=new File(str);
                                    if (f!=null){
                                        list_uri.add(Uri.fromFile(f));
                                    }
                                    shareUtils.shareMsg(goodsTitle,goodsMsg,list_uri);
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
     * 生成商品名称与价格的图片
     */
    private void toCreatePic(){
        // Builds a card with the item name, the final price and the struck-through market price,
        // drawn off-screen into a bitmap.
        View view = LayoutInflater.from(context).inflate(R.layout.disp_img1, null, false);
        RelativeLayout rl_root= (RelativeLayout) view.findViewById(R.id.rl_root);
        //设置view 宽高
        RelativeLayout.LayoutParams layoutParam= (RelativeLayout.LayoutParams) rl_root.getLayoutParams();
        // 360×180 matches the collage cell at (0,360): 360 + 180 = 540, the collage height.
        layoutParam.width=360;
        layoutParam.height=180;
        rl_root.setLayoutParams(layoutParam);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_price_lose = (TextView) view.findViewById(R.id.tv_price_lose);

        //设置文字
        float price = OtherUtils.parseFloat(list_goods.get(num).getTerminalPrice()) + OtherUtils.parseFloat(addPrice);
        tv_name.setText(list_goods.get(num).getContent());
        tv_price.setText(OtherUtils.parse2num(price));
        tv_price_lose.setText("￥" + list_goods.get(num).getMarketPrice());
        tv_price_lose.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The inflated view is not attached to a window, so this layout pass gives rl_root its
        // size; Bitmap.createBitmap rejects a zero width or height.
        loadBitmapFromView(view);

        Bitmap bitmap = loadBitmapFromView2(rl_root);
        // In mode 2 the card becomes list_bitmap index 4; in mode 3 its saved file is shared with
        // the pictures. A file is saved in both modes, named by the current time.
        if (flag_disp==2){
            list_bitmap.add(bitmap);
        }
        File file = ImgFileUtils.saveBitmap2(context, bitmap, "" + System.currentTimeMillis());
        if (flag_disp==3&&file != null) {
            list_uri.add(Uri.fromFile(file));
        }
    }

    /**
     * 按屏幕尺寸布局view
     * @param v
     */
    private void loadBitmapFromView(View v) {
        // Uses the full screen size as the bounds for the card's layout pass.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutView(v, dm.widthPixels, dm.heightPixels);
    }

    /**
     * 测量并布局View控件
     * @param v
     * @param width
     * @param height
     */
    private void layoutView(View v, int width, int height) {
        // Width is forced to the screen width, while height is the content height capped at the
        // screen height; the second layout applies the measured size.
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 获取Bitmap
     * @param v
     * @return
     */
    private Bitmap loadBitmapFromView2(View v) {
        // Size comes from the preceding layout pass; the white fill turns transparent areas of the
        // card white.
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
     * 合并图片
     */
    private Bitmap add2Bitmap(List<Bitmap> list) {
        // 720×540 canvas: two 360 tiles on the top row; on the bottom row, the 360×180 card at the
        // left and two 180 tiles at x 360 and 540.
        int width = 720;
        int height = 540;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        for (int i = 0; i<list.size(); i++) {
            if (i==0){
                canvas.drawBitmap(list.get(i), 0, 0, null);
            }
            if (i==1){
                canvas.drawBitmap(list.get(i), 360, 0, null);
            }
            // Index 4 is the card, placed below tiles 0 and 1 and to the left of tiles 2 and 3.
            if (i==4){
                canvas.drawBitmap(list.get(i), 0, 360, null);
            }
            if (i==2){
                canvas.drawBitmap(list.get(i), 360, 360, null);
            }
            if (i==3){
                canvas.drawBitmap(list.get(i), 540, 360, null);
            }
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and refreshes the share button text with the add price currently
     * stored in preferences.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AddPriceEvent event) {
        loadButtomPrice();
    }

    /**
     * Sharing proceeds only from the image callback below, that is, after the QR image has loaded
     * and been saved.
     */
    private void getQRCode(String itemUniqueId) {
        OkHttpUtils.post().url(ConstantUrl.URL_POST_QR_CODE)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("activityItemUniqueId", itemUniqueId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject object = JSON.parseObject(responseText);
                        if (object.getString("code").equals("000000")) {
                            String qr_code = object.getJSONObject("data").getString("qrCodeUrl");
                            Glide.with(context).load(qr_code).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // Mode 2 saves the QR under the name "3"; with the QR setting
                                    // on, mode 2 saves at most three pictures, named 0–2, so the
                                    // names never clash. Modes 1 and 3 keep a Uri named "qr"
                                    // instead.
                                    if (flag_disp==2) {
                                        qr_url = ImgFileUtils.saveBitmap3(context, bitmap, "3");
                                    }else {
                                        uri = ImgFileUtils.saveBitmap(context, bitmap, "qr");
                                    }

                                    dispAction();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 输入序列号
     */
    private void loadLocalNum() {
        final DialogForLocal df = new DialogForLocal(context, R.style.MyDialog_30);
        df.show();
        df.setICallBack(new DialogForLocal.ICallBack() {
            @Override
            public void okOnclick(String str) {
                // Example: entering 5 gives index 4, which is accepted only if there are at least
                // five goods; entering 0 gives -1 and is rejected.
                int index=Integer.parseInt(str)-1;
                if (index<0||index>=list_goods.size()){
                    ToastManager.shortToast(context,"未找到对应的商品！");
                    return;
                }
                num=Integer.parseInt(str)-1;

                list_img.clear();
                for (int i = 0; i< list_goods.get(num).getMiniPicUrlList().size(); i++) {
                    if (i<4){
                        list_img.add(list_goods.get(num).getMiniPicUrlList().get(i));
                    }
                }
                gvDispAdapter = new GvDispAdapter(context, list_img);
                gvPic.setAdapter(gvDispAdapter);

                loadButtom();
            }
        });
    }
}
