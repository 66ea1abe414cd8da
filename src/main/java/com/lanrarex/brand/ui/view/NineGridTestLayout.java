/*
 * Fills in NineGridLayout's hooks using the Universal Image Loader singleton. A click opens
 * PhotoViewActivity with the clicked position and all URLs in a Bundle.
 */
package com.lanrarex.brand.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanrarex.brand.activity.PhotoViewActivity;
import com.lanrarex.brand.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class NineGridTestLayout extends NineGridLayout {
	protected static final int MAX_ASPECT_RATIO = 3;
	private Context context;

	public NineGridTestLayout(Context context) {
		super(context);
		this.context = context;
	}

	public NineGridTestLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected boolean loadImageAndSize(final RatioImageView imageView,
			String url, final int totalWidth) {
		ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
				int newW;
				int newH;
				int w = loadedImage.getWidth();
				int h = loadedImage.getHeight();
				// Sizes for totalWidth 300: a bitmap more than three times taller than wide gets
				// 150x250, and a wider one gets 200x133. Otherwise it gets half the width with its
				// ratio kept, so 400x600 becomes 150x225.
				if (h > w * MAX_ASPECT_RATIO) {
					// 过度瘦长，截取中间部分
					newW = totalWidth / 2;
					newH = newW * 5 / 3;

				} else if (h < w) {
					// 过度扁平...
					newW = totalWidth * 2 / 3;
					newH = newW * 2 / 3;
				} else {

					newW = totalWidth / 2;
					newH = h * newW / w;
				}
				resizeImageView(imageView, newW, newH);
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
		// Returning false makes the parent just add the single view. The listener resizes it once
		// the bitmap arrives; on failure or cancel it keeps its square size.
		return false;
	}

	@Override
	protected void loadImage(RatioImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	@Override
	protected void openPhotoView(int position, String url, List<String> mUrlList) {
		Bundle bundle = new Bundle();
		bundle.putInt("currentPosition", position);
		// The cast holds because the parent passes its own mUrlList, which is an ArrayList.
		bundle.putStringArrayList("urls", (ArrayList<String>) mUrlList);
		OtherUtils.openActivity(context, PhotoViewActivity.class, bundle);
	}
}
