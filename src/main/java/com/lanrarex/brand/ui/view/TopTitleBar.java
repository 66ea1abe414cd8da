package com.lanrarex.brand.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrarex.brand.R;

/**
 * Title bar with a left button, a centred title, a right image or text and a bottom divider. The
 * left button and the right area start hidden.
 */
public class TopTitleBar extends FrameLayout {

    private ImageView ivLeft;
    private TextView tvTitle;
    private View flRight;
    private ImageView ivRight;
    private TextView tvRight;
    private View line;
    private OnClickListener leftListener;
    /**
     * True after showBackBtn: the left button then finishes the host Activity instead of calling
     * the listener from setLeftBtnOnClick.
     */
    private boolean finishOnLeft;

    public TopTitleBar(Context context) {
        this(context, null);
    }

    public TopTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_top_title_bar, this, true);
        ivLeft = findViewById(R.id.title_bar_left);
        tvTitle = findViewById(R.id.title_bar_title);
        flRight = findViewById(R.id.title_bar_right);
        ivRight = findViewById(R.id.title_bar_right_img);
        tvRight = findViewById(R.id.title_bar_right_text);
        line = findViewById(R.id.title_bar_line);
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishOnLeft) {
                    Activity activity = findActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                } else if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });
    }

    private Activity findActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    /**
     * Takes a colour resource id such as R.color.black, not a colour value.
     */
    public void setTitleColor(int colorResId) {
        tvTitle.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * Shows a back arrow that finishes the host Activity by itself.
     */
    public void showBackBtn(boolean show) {
        finishOnLeft = true;
        ivLeft.setImageResource(R.mipmap.ic_back_arraw);
        ivLeft.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows the left button with its current image; a click goes to the setLeftBtnOnClick listener.
     */
    public void showHomeLeftBtn(boolean show) {
        finishOnLeft = false;
        ivLeft.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows a back arrow whose click goes to the setLeftBtnOnClick listener; it does not finish.
     */
    public void showBackBtnForIndex(boolean show) {
        finishOnLeft = false;
        ivLeft.setImageResource(R.mipmap.ic_back_arraw);
        ivLeft.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftImg(int resId) {
        ivLeft.setImageResource(resId);
    }

    public void setLeftBtnOnClick(OnClickListener listener) {
        leftListener = listener;
    }

    /**
     * Replaces the right text, if any, with this image and shows the right area.
     */
    public void setRightImage(int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        flRight.setVisibility(VISIBLE);
    }

    /**
     * Replaces the right image, if any, with this text and shows the right area.
     */
    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
        ivRight.setVisibility(GONE);
        flRight.setVisibility(VISIBLE);
    }

    public void clearRightChild() {
        ivRight.setImageDrawable(null);
        ivRight.setVisibility(GONE);
        tvRight.setText("");
        tvRight.setVisibility(GONE);
    }

    public void setRightShow(boolean show) {
        flRight.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The listener fires for a click on the right image or the right text.
     */
    public void setRightClickListener(OnClickListener listener) {
        ivRight.setOnClickListener(listener);
        tvRight.setOnClickListener(listener);
    }

    public void setGoneLine() {
        line.setVisibility(GONE);
    }
}
