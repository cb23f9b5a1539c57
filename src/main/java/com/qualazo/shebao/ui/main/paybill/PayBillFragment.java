/*
 * Lists the user's pay flow records grouped into bills and opens a detail popup for a tapped
 * record. initOther asks PayBillPresenter to load data. The presenter answers through
 * showBillList, which hands the groups to PayBillAdapter and toggles the empty view, or through
 * onError, which shows the empty view. Child taps come back from the adapter through onChildClick.
 */
package com.qualazo.shebao.ui.main.paybill;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.adapter.PayBillAdapter;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.data.model.PayFlowResponse;
import com.tordanor.commonlibrary.ui.widget.recyclerview.DividerGridItemDecoration;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.PayBillContract;
import unnamed.PayBillPresenter;
import unnamed.PayFlowDetailPopup;
import unnamed.ResourceUtils;

/**
 * 交纳明细页
 */

public class PayBillFragment extends BaseSbFragment<PayBillContract.PayBillPresenterContract>
        implements PayBillAdapter.OnChildClickListener, PayBillContract.PayBillViewContract {
    private static final String TAG = "PayBillFragment 交纳明细";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PayBillAdapter adapter;
    /**
     * Created on the first child click and reused for later ones.
     */
    private PayFlowDetailPopup detailPopup;

    @Override
    public void initVariables() {
        presenter = new PayBillPresenter();
        pageTitle = "明细详情";
        pageName = "detail_information";
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
        statusHelper.getTitleView().setText(R.string.title_jnmx);
    }

    @Override
    public void initView() {
        adapter = new PayBillAdapter(activity);
    }

    @Override
    public void initListener() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
    }

    @Override
    public void initData() {
        refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.theme_color1));
        // 下拉刷新时重新加载数据
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData();
            }
        });
        // The layout is disabled right after its listener is set, so a swipe does not start a
        // reload while it stays disabled. The first load comes from initOther.
        refreshLayout.setEnabled(false);

        // A grid with one span lays the bill groups out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        // The decoration gets 10dp, converted to pixels, for both spacing values, and uses the
        // dark page background color.
        int space = DensityUtils.dp2px(10.0F);
        DividerGridItemDecoration itemDecoration = new DividerGridItemDecoration(activity, true, null, 0, space, space, ResourceUtils.getColor(R.color.page_bg_dark));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnChildClickListener(this);
    }

    @Override
    public void onUserVisible(boolean isVisibleToUser) {
        super.onUserVisible(isVisibleToUser);
        // Hiding the page stops any running refresh spinner, while showing it leaves the spinner
        // unchanged.
        if (!isVisibleToUser) {
            refreshLayout.setRefreshing(isVisibleToUser);
        }
        viewHelper.setVisibleToUser(isVisibleToUser);
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        viewHelper.showEmpty(true);
    }

    @Override
    public void initOther() {
        presenter.loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_bill;
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition, List<PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean> flowViewRequests) {
        // The popup is built lazily once and kept in detailPopup.
        if (null == detailPopup) {
            detailPopup = new PayFlowDetailPopup(activity);
        }
        // The popup is anchored below the title bar first and then given the whole child list and
        // the tapped index, so it can show the record at childPosition.
        detailPopup.showAsDropDown(statusHelper.getTitleBar());
        detailPopup.show(flowViewRequests, childPosition);
    }

    @Override
    public void showBillList(List<PayFlowResponse.DataBean.BigPayFlowListBean> bills) {
        adapter.setDatas(bills);
        // The empty view shows for a null list or a list of size zero. For example, 0 groups shows
        // it and 3 groups hides it.
        viewHelper.showEmpty(null == bills || bills.size() == 0);
    }
}
