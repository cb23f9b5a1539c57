/*
 * Shows a four-page swipeable introduction and then leaves it for the main screen. The fragment
 * supplies its presenter and layout, finds the pager and indicator, then in initData attaches a
 * static adapter that builds each page from parallel resource arrays, and keeps the indicator in
 * step with the selected page. Every page has a button that starts MainActivity and finishes the
 * hosting activity, so the guide does not stay on the back stack.
 */
package com.qualazo.shebao.ui.welcome.guide;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.ui.main.MainActivity;
import com.tordanor.commonlibrary.ui.widget.SimpleIndicator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.GuideContract;
import unnamed.GuidePresenter;
import unnamed.ResourceUtils;

public class GuideFragment extends BaseSbFragment<GuideContract.Presenter> implements GuideContract.View {
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private SimpleIndicator indicator;

    @Override
    public void initVariables() {
        presenter=new GuidePresenter();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // Views are looked up here rather than in initView. initData uses viewPager and the page
        // listener uses indicator, so this must run before initData or both would be null.
        viewPager=(ViewPager) findViewById(R.id.viewPager);
        indicator=(SimpleIndicator) findViewById(R.id.indicator);
    }

    @Override
    public void initData() {
        pagerAdapter=new ViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator's highlighted index equal to the zero-based page index; for
                // example, swiping to the third page selects index 2.
                indicator.setmSelectIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initOther() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide;
    }

    /**
     * Static, so it holds no reference to the fragment; it takes its context from the container
     * passed to instantiateItem.
     */
    public static class ViewPagerAdapter extends PagerAdapter{
        /**
         * All three arrays are read with the same page index and each holds four entries, matching
         * getCount; changing the page count means changing all four places.
         */
        @DrawableRes
        private int[]iconIds=new int[]{R.drawable.ic_query,R.drawable.ic_detail,R.drawable.ic_auxiliary,R.drawable.ic_information};
        @DrawableRes
        private int[]figureIds=new int[]{R.drawable.ic_query_figure,R.drawable.ic_detail_figure,R.drawable.ic_auxiliary_figure,R.drawable.ic_information_figure};
        @ColorRes
        private int[]colorIds=new int[]{R.color.theme_color1,R.color.red1,R.color.yellow,R.color.white};
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the inflated page itself as the key object, so an identity
            // comparison is enough.
            return view==o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            // Inflated without a parent and added to the container below; destroyItem removes the
            // same view when the pager drops the page.
            View itemView= LayoutInflater.from(container.getContext()).inflate(R.layout.item_guide_pager, null);
            ImageView ivTitle=itemView.findViewById(R.id.iv_title);
            ImageView ivIcon=itemView.findViewById(R.id.iv_icon);
            TextView tvGo=itemView.findViewById(R.id.tv_go);
            ivTitle.setImageResource(iconIds[position]);
            ivIcon.setImageResource(figureIds[position]);
            tvGo.setTextColor(ResourceUtils.getColor(colorIds[position]));
            // The last page (index 3) gets a different button background from the first three.
            if (position==3){
                tvGo.setBackgroundResource(R.drawable.bg_bt_re_r_themecolor2);
            }else{
                tvGo.setBackgroundResource(R.drawable.bg_re_r_white);
            }
            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    Intent intent=new Intent();
                    // The container's context is later cast to Activity so it can be finished, so
                    // the pager must be hosted in an Activity context.
                    intent.setClass(container.getContext(),MainActivity.class);
                    container.getContext().startActivity(intent);
                    ((Activity)container.getContext()).finish();
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
