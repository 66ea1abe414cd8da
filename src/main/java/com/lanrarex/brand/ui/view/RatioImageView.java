/*
 * An ImageView that can fix its height to its width divided by a ratio, and that darkens its
 * drawable while pressed.
 */
package com.lanrarex.brand.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lanrarex.brand.R;

@SuppressLint("AppCompatCustomView")
public class RatioImageView  extends ImageView {
	/**
	 * 0 means no fixed ratio. Only the attribute-reading constructor and setRatio change it.
	 */
	private float mRatio = 0;
	public RatioImageView(Context context) {

		super(context);

	}

	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RatioImageView);
		mRatio = mTypedArray.getFloat(R.styleable.RatioImageView_imageRatio, 0);
		mTypedArray.recycle();

	}

	public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	// 宽高比例
	public void setRatio(float ratio) {
		this.mRatio = ratio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int newHeightMeasureSpec = heightMeasureSpec;
		// For width 300 and ratio 1.5 the height is forced to exactly 200. With ratio 0 the
		// parent's height spec passes through unchanged.
		if (mRatio != 0) {
			// 固定比例
			int  height = (int)(width / mRatio);
			//设置高度
			newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	}
	/**
	 * 设置滤镜变灰
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Drawable drawable = getDrawable();
				if (drawable != null) {
					// mutate keeps the tint from reaching other views that share this drawable's
					// state. MULTIPLY with gray darkens the image.
					drawable.mutate().setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				}
				break;
			// Cancel also clears the filter, so an interrupted press does not leave the image
			// gray.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				drawable = getDrawable();
				if (drawable != null) {
					drawable.mutate().clearColorFilter();
				}
				break;
			default:
				break;
		}
		// Passing the event on keeps normal click handling working.
		return super.onTouchEvent(event);
	}
}
