package com.lanrarex.brand.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;

import java.util.ArrayList;

/**
 * Full-screen pictures of a nine-grid, one page each, opened at the tapped one. Extras: "urls"
 * (ArrayList of image urls) and "currentPosition" (index of the first page shown). A tap on a
 * picture closes the screen.
 */
public class PhotoViewActivity extends BaseActivity {
    @BindView(R.id.vp_photo)
    ViewPager vpPhoto;

    private ArrayList<String> urls = new ArrayList<>();
    private int currentPosition;

    @Override
    protected int getLayoutId() {
        // Runs before the content is set, so the pictures get the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            urls = bundle.getStringArrayList("urls");
            currentPosition = bundle.getInt("currentPosition");
        }
        vpPhoto.setAdapter(new PhotoAdapter());
        vpPhoto.setCurrentItem(currentPosition);
    }

    @Override
    protected void initListener() {

    }

    /**
     * One ImageView per url, made when its page is needed and dropped when it leaves.
     */
    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageLoader.getInstance().displayImage(urls.get(position), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
