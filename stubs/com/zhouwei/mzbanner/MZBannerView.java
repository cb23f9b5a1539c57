/*
 * Stand-in for MZBanner's banner widget (com.zhouwei.mzbanner.MZBannerView, not served by any
 * registry), with its members under the names the code calls: a ViewPager whose pages the
 * holders make from the list given to setPages(List, HolderCreator); with setCanLoop(true) the pages
 * wrap around (swiped or advanced), start() starts advancing one page every 3 s and pause() pauses it;
 * a tap on a page reaches the listener of setBannerPageClickListener with the page's position.
 */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerViewHolder;
import unnamed.HolderCreator;

public class MZBannerView<T> extends FrameLayout {

    /** Page click listener. */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private static final long DELAY_MILLIS = 3000;
    /** Pages a looping banner offers on each side of its start, so swiping seems endless. */
    private static final int LOOP_ROUNDS = 500;

    /**
     * A bare ViewPager with no indicator dots and no page transformer, whereas MZBannerView draws
     * an indicator and by default shows the neighbouring pages scaled down beside the current one.
     */
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> items = new ArrayList<>();
    private HolderCreator creator;
    private BannerPageClickListener pageClickListener;
    private boolean canLoop = true;
    private boolean playing;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                next = 0;
            }
            viewPager.setCurrentItem(next, true);
            handler.postDelayed(this, DELAY_MILLIS);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return loops() ? items.size() * LOOP_ROUNDS * 2 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pagerPosition) {
            final int position = pagerPosition % items.size();
            BannerViewHolder holder = creator.createViewHolder();
            View page = holder.createView(container.getContext());
            holder.bindBanner(container.getContext(), position, items.get(position));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.pageClickListener = listener;
    }

    /** Sets the pages: one holder from the creator for each item of the list. */
    public void setPages(List<T> list, HolderCreator creator) {
        this.creator = creator;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        reset();
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        reset();
    }

    /** Starts advancing the pages by themselves (a looping banner of more than one page). */
    public void start() {
        handler.removeCallbacks(advance);
        playing = loops();
        if (playing) {
            handler.postDelayed(advance, DELAY_MILLIS);
        }
    }

    /** Pauses the advancing. */
    public void pause() {
        playing = false;
        handler.removeCallbacks(advance);
    }

    private boolean loops() {
        return canLoop && items.size() > 1;
    }

    private void reset() {
        if (creator == null) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        viewPager.setCurrentItem(loops() ? items.size() * LOOP_ROUNDS : 0, false);
        if (playing) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            start();
        }
    }
}
