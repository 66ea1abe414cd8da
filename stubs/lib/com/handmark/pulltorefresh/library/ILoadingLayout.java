package com.handmark.pulltorefresh.library;

/**
 * Stand-in for PullToRefresh's ILoadingLayout: the only call the app makes on the header.
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
