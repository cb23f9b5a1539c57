/*
 * Shows the pension account: a balance text and two tabs, payments and spending, above one list of
 * bill groups. initOther, and selecting or refreshing tab 0, ask PensionPresenter to load data.
 * Results arrive through the view contract methods showBillList, for the list, and
 * showPensionAccount, for the balance. Selecting or refreshing the spending tab only clears the
 * adapter, so nothing is loaded for it. Load errors switch the view helper to its empty state.
 */
package com.qualazo.shebao.ui.main.pensionAccount;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.adapter.PayBillAdapter;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.data.model.PayFlowResponse;
import com.tordanor.commonlibrary.ui.widget.SlidingTabIndicatorLayout;
import com.tordanor.commonlibrary.ui.widget.TableView;
import com.tordanor.commonlibrary.ui.widget.recyclerview.DividerGridItemDecoration;

import java.util.List;

import unnamed.ColorTextUtils;
import unnamed.DensityUtils;
import unnamed.DialogUtils;
import unnamed.PensionContract;
import unnamed.PensionPresenter;
import unnamed.ResourceUtils;
import unnamed.TrackUtils;

/**
 * 养老账户页
 * <p/>
 */

public class PensionAccountFragment extends BaseSbFragment<PensionPresenter> implements View.OnClickListener, PensionContract.PensionViewContract {
    private RecyclerView recyclerView;
    private TextView balanceView;
    private SwipeRefreshLayout refreshLayout;
    private TableView payTable, spendingTable;
    private SlidingTabIndicatorLayout tabIndicator;
    /**
     * Shared by both tabs: tab 0 fills it through showBillList, and the other tab empties it.
     */
    private PayBillAdapter adapter;

    @Override
    public void initVariables() {
        presenter = new PensionPresenter();
        pageTitle = "养老账户";
        pageName = "pension_page";
    }

    @Override
    public void initView() {
        adapter = new PayBillAdapter(activity);
        // The mode is set before initData attaches the adapter to the list.
        adapter.setMode(2);
    }


    @Override
    public void initHelpers() {
        super.initHelpers();
        //设置顶部导航栏样式
        statusHelper.setBarColor(R.color.theme_color1);
        // Back pops this fragment with a bundle in which arg is 1.
        statusHelper.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("arg", 1);
                popFragment(bundle);
            }
        });
        statusHelper.getTitleView().setText("养老账户");
        // The help icon sits inside the title bar layout, so it is looked up there. Its dialog
        // says that only the basic pension insurance part of the five insurances and housing fund
        // can be queried.
        statusHelper.getTitleBar().findViewById(R.id.iv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.createDialog(activity, "温馨提示", "当前的养老账户支持查询基本五险一金中养老保险部分数据，其他补充养老保险数据暂不能查询", "我已了解").show();
            }
        });
    }

    @Override
    public void initListener() {
        payTable = (TableView) rootView.findViewById(R.id.tb_1);
        spendingTable = (TableView) rootView.findViewById(R.id.tb_2);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        balanceView = (TextView) findViewById(R.id.tv_money);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        tabIndicator = (SlidingTabIndicatorLayout) rootView.findViewById(R.id.slidingtabindicator_layout);
    }

    @Override
    public void initData() {

        // Tracks views of the same help icon under the pageName set in initVariables, so
        // initVariables must run before this.
        TrackUtils.trackView(statusHelper.getTitleBar().findViewById(R.id.iv_help), "pension_account_annotation", pageName);

        refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.theme_color1));
        // 下拉刷新时按当前选中的标签刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the selected tab's own action: position 0 reloads, and any other
                // position only clears the list.
                if (tabIndicator.getSelectedPosition() == 0) {
                    presenter.loadData();
                } else {
                    adapter.clearDatas();
                }
            }
        });
        // Disabled right after the listener is set, so a swipe does not trigger it while it stays
        // disabled.
        refreshLayout.setEnabled(false);

        tabIndicator.setOnTabSelectChangedListener(new SlidingTabIndicatorLayout.OnTabSelectChangedListener() {
            @Override
            public void onTabSelected(TableView tableView) {
                // Position 0 is tracked as the pay tab and every other position as the spending
                // tab. For example, position 1 sends pension_spending_tab.
                TrackUtils.trackEvent(tableView.getPos() == 0 ? "pension_pay_tab" : "pension_spending_tab", pageTitle, pageName);
                if (tableView.getPos() == 0) {
                    presenter.loadData();
                } else {
                    adapter.clearDatas();
                }
            }

            @Override
            public void onTabUnselected(TableView tableView) {

            }

            @Override
            public void onTabReselected(TableView tableView) {

            }
        });
        // Sets the two tab labels, pension payments and pension spending.
        payTable.setTableStr("养老交纳");
        spendingTable.setTableStr("养老支出");

        // Single-column list with 10dp dividers in the dark page background color, the same setup
        // as the pay bill page.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        int space = DensityUtils.dp2px(10.0F);
        DividerGridItemDecoration itemDecoration = new DividerGridItemDecoration(activity, true, null, 0, space, space, ResourceUtils.getColor(R.color.page_bg_dark));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onUserVisible(boolean isVisibleToUser) {
        super.onUserVisible(isVisibleToUser);
        // Hiding the page stops any running refresh spinner.
        if (!isVisibleToUser) {
            refreshLayout.setRefreshing(isVisibleToUser);
        }
        // The loading view shows only while the page is visible, and only while a load runs.
        viewHelper.setVisibleToUser(isVisibleToUser);
    }

    @Override
    public void initOther() {
        presenter.loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pension_account;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        // Any load error leaves the list area in its empty state.
        viewHelper.showEmpty(true);
    }

    @Override
    public void showBillList(List<PayFlowResponse.DataBean.BigPayFlowListBean> bills) {
        adapter.setDatas(bills);
        viewHelper.showEmpty(null == bills || bills.size() == 0);
    }

    @Override
    public void showPensionAccount(String blance) {
        // Appends the yuan unit to the balance through formatWithUnit. The string is passed as
        // received, without parsing.
        balanceView.setText(ColorTextUtils.formatWithUnit(blance, "元"));
    }
}
