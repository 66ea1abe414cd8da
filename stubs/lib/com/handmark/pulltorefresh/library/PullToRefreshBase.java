/*
 * In this stub, any pull past the touch slop starts a refresh once it is released, and no header
 * moves or is drawn. The library's PullToRefreshBase refreshes only when its header has been
 * pulled past the release point, and otherwise springs back.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for Chris Banes' PullToRefreshBase: a LinearLayout holding the refreshable view in a
 * frame. A vertical drag past the touch slop, down while the view is at its start or up while it
 * is at its end, calls the refresh listener on release, as the Mode allows. No loading header is
 * drawn.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * This stub's Mode lacks the library's PULL_FROM_END and MANUAL_REFRESH_ONLY values.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    /** Holds the refreshable view; subclasses may add an empty view to it. */
    protected final FrameLayout refreshableViewWrapper;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downX, downY;
    // 0 = no pull, 1 = pulling from the start, -1 = pulling from the end.
    private int pull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only createRefreshableView; unlike the library, no ptrMode is read from
     * the layout, so the mode stays PULL_FROM_START until setMode is called.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * This only clears the flag; the library also resets its header and scrolls it back.
     */
    public final void onRefreshComplete() {
        refreshing = false;
    }

    /** No header is drawn, so the label is dropped. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
            }
        };
    }

    private boolean pullEnabled() {
        return !refreshing && (mode.allowsStart() || mode.allowsEnd());
    }

    /** Records the down point or, on a move, decides whether a pull has started. */
    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
                    pull = 1;
                } else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
                    pull = -1;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullEnabled()) {
            return false;
        }
        track(ev);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullEnabled()) {
            return super.onTouchEvent(ev);
        }
        track(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP && pull != 0) {
            boolean fromStart = pull == 1;
            pull = 0;
            refreshing = true;
            callRefreshListener(fromStart);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pull = 0;
        }
        return true;
    }

    private void callRefreshListener(boolean fromStart) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
