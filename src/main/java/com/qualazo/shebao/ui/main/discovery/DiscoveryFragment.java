/*
 * Shows a row of article tag tabs above a paged article list, and opens an article when it is
 * tapped. When the fragment is first visible it loads the tags. showAllArticles builds one tab per
 * tag, selects the first tab and requests page 1 for that tag. showArticles either replaces the
 * list or appends a page. The fields page and tagId are shared by pull-to-refresh, tab selection
 * and load-more, and each of them resets or advances these fields before asking the presenter for
 * a page.
 */
package com.qualazo.shebao.ui.main.discovery;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.qualazo.shebao.R;
import com.qualazo.shebao.adapter.ArticalListAdapter;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.data.model.ArticleInfoAllResponse;
import com.qualazo.shebao.data.model.ArticleInfoListBean;
import com.tordanor.commonlibrary.base.BaseRecyclerAdapter;
import com.tordanor.commonlibrary.ui.widget.MoreSwipeRefreshLayout;
import com.tordanor.commonlibrary.ui.widget.SlidingTabIndicatorLayout;
import com.tordanor.commonlibrary.ui.widget.TableView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import unnamed.ArticleListContract;
import unnamed.ArticleListPresenter;
import unnamed.ResourceUtils;
import unnamed.StatusBarUtils;
import unnamed.TrackUtils;

/**
 * 文章列表
 */
public class DiscoveryFragment extends BaseSbFragment<ArticleListPresenter> implements View.OnClickListener,
        ArticleListContract.View, BaseRecyclerAdapter.OnItemClickListener<ArticleInfoListBean> {
    private SlidingTabIndicatorLayout tabLayout;
    private MoreSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ArticalListAdapter adapter;
    /**
     * The number of the last page shown. It goes back to 1 on refresh or when a tab changes, and
     * showArticles raises it only after a further page has arrived.
     */
    private int page = 1;
    /**
     * The tag whose pages are loaded. It is replaced by the first tag's id when tags arrive and by
     * the tag stored on a tab when that tab is selected.
     */
    private int tagId = 1;


    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_disvoery;
    }

    @Override
    public void initVariables() {
        // The presenter is created here, before any load. pageTitle and pageName are reused as the
        // page labels of every tab-click tracking event.
        presenter = new ArticleListPresenter();
        pageTitle = "发现";
        pageName = "discovery_page";
    }

    @Override
    public void initView() {


    }


    @Override
    public void initHelpers() {
        super.initHelpers();
        StatusBarUtils.setColor(rootView.findViewById(R.id.v_fakerBar), ResourceUtils.getColor(R.color.white), 50);

    }

    @Override
    public void initListener() {
        // initData dereferences these views, so they must be assigned before it runs.
        tabLayout = (SlidingTabIndicatorLayout) rootView.findViewById(R.id.layout_tabs);
        refreshLayout = (MoreSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.list);

    }

    @Override
    public void initData() {
        refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.theme_color1));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // When no tab is selected, for example because the tag list came back empty, the
                // tags are fetched again instead of a page.
                if (tabLayout.getSelectedPosition() == -1) {
                    presenter.loadAllArticles();
                } else {
                    presenter.loadPage(page, tagId);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ArticalListAdapter(activity);
        recyclerView.setAdapter(adapter);
        tabLayout.setOnTabSelectChangedListener(new SlidingTabIndicatorLayout.OnTabSelectChangedListener() {
            @Override
            public void onTabSelected(TableView tableView) {
                page = 1;
                // The tab's tag holds the tag id that showAllArticles stored on it.
                tagId = (int) tableView.getTag();
                // The list is cleared before the request so the previous tag's articles are not
                // shown while the new tag loads.
                adapter.clearDatas();
                presenter.loadPage(page, tagId);
                String click = "directory_tab";
                int position = tableView.getPos();
                // The event name gets a zero-padded, 1-based number. Position 2 gives
                // directory_tab03, and position 12 gives directory_tab13.
                if (position < 9) {
                    click = "directory_tab0";
                }
                TrackUtils.trackClick(click + (tableView.getPos() + 1), pageTitle, pageName);
            }

            @Override
            public void onTabUnselected(TableView tableView) {

            }

            @Override
            public void onTabReselected(TableView tableView) {

            }
        });
        adapter.setOnItemClickListener(this);

        // This turns on the adapter's footer, which onLoadMore shows and onLoadingChanged hides.
        adapter.setLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new MoreSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.showLoadMore();
                // The next page is asked for; page advances only when it arrives (showArticles),
                // since the presenter ignores a load-more while another load runs.
                presenter.loadPage(page + 1, tagId);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {

        }
    }


    @Override
    public void onRequestError(int key, String msg) {
        super.onRequestError(key, msg);
        // The empty view shows only when no articles are listed, so a failed later page leaves the list.
        viewHelper.showEmpty(adapter.getDataCount() == 0);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        super.onLoadingChanged(isLoading);
        viewHelper.showLoading(isLoading);
        // Only the end of a load stops the refresh spinner and hides the load-more footer,
        // whichever of the two started the load.
        if (!isLoading) {
            refreshLayout.setRefreshing(isLoading);
            adapter.hideLoadMore();
        }
    }

    @Override
    public void initOther() {

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        presenter.loadAllArticles();
    }

    @Override
    public void showAllArticles(List<ArticleInfoAllResponse.DataBean> articles) {
        // Old tabs are removed first, so that reloading the tags on a refresh does not duplicate
        // them.
        tabLayout.removeAllTabs();
        if (articles != null && articles.size() > 0) {
            for (int i = 0; i < articles.size(); i++) {
                TableView tableView = new TableView(activity);
                tableView.setColorStateList(R.color.selector_text_color);
                tableView.setSelected_type(1);
                tableView.setTableStr(articles.get(i).getTagName());
                // Each tab is as wide and as tall as its content, so every tag name shows whole.
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the first tab starts selected, which matches tagId and the page requested
                // below.
                if (i == 0) {
                    tableView.setSelected(true);
                } else {
                    tableView.setSelected(false);
                }
                tableView.setTag(articles.get(i).getTagId());
                tabLayout.addTab(tableView, marginLayoutParams);
            }
            tagId = articles.get(0).getTagId();
            tabLayout.selectTab(0, false);
            // page is 1 here, because loadAllArticles is only called on first show or after a
            // refresh has reset it.
            presenter.loadPage(page, tagId);
        }

        // The empty view shows when there are no tags. If there are tags, the page load that
        // follows decides it again.
        viewHelper.showEmpty(articles == null || articles.size() == 0);
    }

    @Override
    public void showArticles(List<ArticleInfoListBean> articles, boolean isMore) {
        // With page 1 shown, a load-more requests page 2. When page 2 arrives here, page becomes
        // 2, so the next load-more asks for page 3.
        if (isMore) {
            page += 1;
            adapter.addAll(articles);
        } else {
            // A first page replaces the list, and the empty view follows whether that page has any
            // articles.
            adapter.setDatas(articles);
            viewHelper.showEmpty(articles == null || articles.size() == 0);
        }
    }

    @Override
    public void onItemClick(int position, ArticleInfoListBean itemData) {
        Bundle arg = new Bundle();
        // The tapped article's id is passed under the key arg1 to the fragment that openFragment
        // opens.
        arg.putInt("arg1", itemData.getId());
        openFragment(116, arg);
    }
}
