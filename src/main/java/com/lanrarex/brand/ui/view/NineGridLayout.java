/*
 * Shows a list of image URLs as a grid of square cells and stays hidden while the list is empty.
 * The width is only known after the first onLayout, which posts the first rebuild; later
 * setUrlList calls post one directly. Each rebuild removes every child, sets this view's own
 * height, places new children with explicit layout calls, and leaves loading and clicks to the
 * subclass hooks. A single image takes its own path through loadImageAndSize and resizeImageView.
 * Without show-all, more than nine images end on a ninth cell covered with "+N".
 */
package com.lanrarex.brand.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrarex.brand.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public abstract class NineGridLayout extends ViewGroup {
	// 最多显示的图片数
	private static final int MAX_COUNT = 9;
	// 图片间距
	private static final float DEFUALT_SPACING = 3f;

	protected Context viewContext;
	private float mSpacing = DEFUALT_SPACING;
	// 是否全部显示
	private boolean mIsShowAll = false;
	// 第一次加载标识
	private boolean mIsFirst = true;
	// 行数
	private int mRows;
	// 列数
	private int mColumns;
	// 图片的连接地址
	private List<String> mUrlList = new ArrayList<>();
	// 宽度
	private int mTotalWidth;
	// 单个图片宽度
	private int mSingleWidth;

	public NineGridLayout(Context context) {
		super(context);
		init(context);
	}

	public NineGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.NineGridLayout);
		// The spacing is in pixels; when it is absent the spacing is 3.
		mSpacing = mTypedArray.getDimension(R.styleable.NineGridLayout_gridSpacing,
				DEFUALT_SPACING);
		mTypedArray.recycle();
		init(context);
	}

	private void init(Context context) {
		viewContext = context;
		// 初始化时，将view隐藏
		if (getListSize(mUrlList) == 0) {
			setVisibility(View.GONE);
		}
	}

	// 设置动态间距
	public void setSpacing(float Spacing) {
		this.mSpacing = Spacing;
	}

	// 设置显示9张或全部显示
	public void setIsShowAll(boolean isShowAll) {
		this.mIsShowAll = isShowAll;
	}

	// 设置URL的地址
	public void setUrlList(List<String> list) {

		// An empty or null list hides the view and returns before mUrlList is touched, so the
		// earlier URLs stay stored.
		if (getListSize(list) == 0) {
			setVisibility(View.GONE);
			return;

		} else {
			setVisibility(View.VISIBLE);
		}
		// The URLs are copied, so later changes to the caller's list do not reach the grid.
		mUrlList.clear();
		this.mUrlList.addAll(list);
		// 刷新列表
		if (!mIsFirst) {
			notifyDataSetChanged();
		}

	}

	// 重新设置画面（数据更新时调用）
	public void notifyDataSetChanged() {
		// post queues refresh on the view's message queue. It therefore runs after the current
		// layout pass instead of changing children and layout params inside onLayout.
		post(new TimerTask() {

			@Override
			public void run() {
				refresh();

			}
		});

	}

	// 移除所有子View 设置布局摆放
	private void refresh() {
		// 移除所有子View
		removeAllViews();

		int imageCount = getListSize(mUrlList);

		if (imageCount > 0) {
			setVisibility(VISIBLE);

		} else {
			setVisibility(GONE);
		}

		// The single image is laid out as a square one cell wide. If loadImageAndSize returns
		// false the view is only added, and the subclass loads and resizes it.
		if (imageCount == 1) {

			String url = mUrlList.get(0);
			final RatioImageView imageView = createImageView(0, url);
			// 加载图片
			ViewGroup.LayoutParams lp = getLayoutParams();
			// 重新设置NineGridImageView的高度
			lp.height = mSingleWidth;

			setLayoutParams(lp);
			// 设置其子View的位置和高度
			imageView.layout(0, 0, mSingleWidth, mSingleWidth);
			// 加载从网络加载图片
			if (loadImageAndSize(imageView, url, mTotalWidth)) {
				layoutImageView(imageView, 0, url, false);

			} else {
				addView(imageView);

			}

		} else {

			generateChildrenLayout(imageCount);
			layoutParams();

			// Without show-all, 12 URLs give eight plain cells, then a ninth cell with a "+3"
			// cover, and then the loop stops. Exactly nine URLs fill all nine cells with no cover.
			for (int i = 0; i < imageCount; i++) {
				String url = mUrlList.get(i);
				if (mIsShowAll == false) {
					if (i < MAX_COUNT - 1) {

						layoutImageView(createImageView(i, url), i, url, false);
					} else {
						if (imageCount > MAX_COUNT) {
							layoutImageView(createImageView(i, url), i, url,
									true);
							// 跳出整个循环
							break;
						} else {

							layoutImageView(createImageView(i, url), i, url,
									false);
						}
					}
				} else {
					layoutImageView(createImageView(i, url), i, url, false);
				}
			}
		}
	}

	// 设置外层布局的高宽
	private void layoutParams() {
		int singleWidth = mSingleWidth;
		ViewGroup.LayoutParams params = getLayoutParams();
		// For width 300 and spacing 3 a cell is 98, so three rows give 98*3 + 3*2 = 300.
		params.height = (int) (singleWidth * mRows + mSpacing * (mRows - 1));
		setLayoutParams(params);

	}

	private RatioImageView createImageView(final int position,
			final String url) {
		// 创建自定义View设置点击事件
		final RatioImageView imageView = new RatioImageView(viewContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openPhotoView(position, url, mUrlList);
			}
		});
		return imageView;
	}

	// 布局ImageView
	private void layoutImageView(RatioImageView imageView, int position,
			String url, boolean needCover) {
		// 图片宽度
		int singleWidth = (int) ((mTotalWidth - 2 * mSpacing) / 3);
		// Cells are one third of the width even when there are only two columns. With the sizes
		// above, position 4 in three columns is row 1, column 1, at left and top 101.
		int[] xy = findPosition(position);
		int left = (int) ((singleWidth + mSpacing) * xy[1]);
		int top = (int) ((singleWidth + mSpacing) * xy[0]);
		int right = left + singleWidth;
		int bottom = top + singleWidth;
		imageView.layout(left, top, right, bottom);
		addView(imageView);
		if (needCover) {
			int imageCount = getListSize(mUrlList);
			int coverCount = imageCount - MAX_COUNT;
			if (coverCount > 0) {
				TextView textView = new TextView(viewContext);
				textView.setText("+" + String.valueOf(coverCount));
				textView.setTextColor(Color.WHITE);
				// The padding moves the count down from the cell's top by half a cell minus the
				// text line height.
				textView.setPadding(0, singleWidth / 2 - getFontHeight(30), 0,
						0);
				textView.setTextSize(30);
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundColor(Color.BLACK);
				textView.getBackground().setAlpha(120);
				textView.layout(left, top, right, bottom);
				addView(textView);
			}
		}
		loadImage(imageView, url);
	}

	// 查找
	private int[] findPosition(int childNum) {

		int[] index = new int[2];

		// 根据图片的数量判断
		for (int i = 0; i < mRows; i++) {
			for (int j = 0; j < mColumns; j++) {
				// break leaves only the inner loop. A position outside rows times columns returns
				// {0,0}.
				if ((i * mColumns + j) == childNum) {
					index[0] = i;
					index[1] = j;
					break;
				}
			}
		}
		return index;
	}

	// 根据图片的（List<Url>）数量，确定行和列数
	private void generateChildrenLayout(int length) {
		// For example, 2 images give 1 by 2, 4 give 2 by 2 and 5 give 2 by 3. With show-all, 10
		// give four rows of three; without show-all, anything over six is 3 by 3.
		if (length <= 3) {
			mRows = 1;
			mColumns = length;

		} else if (length <= 6) {
			mRows = 2;
			mColumns = 3;
			if (length == 4) {
				mColumns = 2;
			}

		} else {
			mColumns = 3;
			if (mIsShowAll) {
				mRows = length / 3;
				if (length % 3 > 0) {
					mRows++;
				}
			} else {
				mRows = 3;
			}
		}
	}

	// 测量
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// 布局（位置）
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// 初始化宽度和高度
		mTotalWidth = r - l;
		// 图片宽度(减去中间个图片间隙)/3即：3*3布局
		mSingleWidth = (int) ((mTotalWidth - 2 * mSpacing) / 3);
		// Every layout pass updates the cell width, but only the first pass triggers a rebuild;
		// later rebuilds come from setUrlList.
		if (mIsFirst) {
			notifyDataSetChanged();
			mIsFirst = false;
		}

	}

	// 单图时调整图大小
	protected void resizeImageView(RatioImageView imageView,
			int newW, int newH) {
		// Sets both the child's size and this layout's height to the loaded size, replacing the
		// square set during refresh.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(newW, newH));
		imageView.layout(0, 0, newW, newH);
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = newH;
		setLayoutParams(lp);
	}

	protected abstract boolean loadImageAndSize(final RatioImageView iv,
			final String url, final int totalW);

	// 加载图片
	protected abstract void loadImage(RatioImageView imageView, String url);

	// 点击事件
	protected abstract void openPhotoView(int position, String url,
			List<String> mUrlList);

	/**
	 * =======================================================
	 ****************** 以下为辅助代码 *********************
	 * =======================================================
	 */
	private int getListSize(List<String> list) {

		if (list == null || list.size() == 0) {
			return 0;
		}
		return list.size();
	}

	private int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Gives the line height from ascent to descent, rounded up, at the given text size in
		// pixels.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}
}
