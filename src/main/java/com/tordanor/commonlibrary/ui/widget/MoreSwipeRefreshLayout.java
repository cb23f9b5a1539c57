/*
 * Hooks a scroll listener onto every RecyclerView that is a direct child when inflation finishes.
 * That listener calls the load-more listener when a downward scroll leaves the list unable to go
 * further.
 */
package com.tordanor.commonlibrary.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout around a RecyclerView that also asks for more when the list is scrolled to
 * its end (not while refreshing).
 */
public class MoreSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;

    public MoreSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation are watched; a RecyclerView added later gets no
        // listener.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // dy above 0 means the list moved toward its end, and
                        // canScrollVertically(1) being false means the end is reached. Skipping
                        // while refreshing keeps a reload and a load-more from running at once. A
                        // null listener is ignored.
                        if (dy > 0 && !recyclerView.canScrollVertically(1) && !isRefreshing() && onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    }
                });
            }
        }
    }
}
