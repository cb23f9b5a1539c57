/*
 * Shows an insurance account screen whose single RecyclerView switches between two tabs: position
 * 0 shows payment flow through PayBillAdapter, and any other position shows medical records
 * through MedicalRecordAdapter. Selecting a tab swaps the adapter, asks the presenter for that
 * tab's data and relabels the two summary values in a header view that both adapters share. The
 * presenter answers through showPayFlowList, showMedicalRecords and showPayFlowSummary, which fill
 * the adapters, the amount texts and the empty state. The first load happens on first visibility
 * and uses tab 0, matching the adapter attached in initData.
 */
package com.qualazo.shebao.ui.main.medicalAccount;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.adapter.MedicalRecordAdapter;
import com.qualazo.shebao.adapter.PayBillAdapter;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.data.model.MedicalRecordResponse;
import com.qualazo.shebao.data.model.PayFlowResponse;
import com.tordanor.commonlibrary.ui.widget.SlidingTabIndicatorLayout;
import com.tordanor.commonlibrary.ui.widget.TableView;
import com.tordanor.commonlibrary.ui.widget.VerticalLableView;
import com.tordanor.commonlibrary.ui.widget.recyclerview.DividerGridItemDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import unnamed.ColorTextUtils;
import unnamed.DensityUtils;
import unnamed.DialogUtils;
import unnamed.PayFlowContract;
import unnamed.ResourceUtils;
import unnamed.ShebaoBillPresenter;
import unnamed.TrackUtils;

/**
 * 医保账户
 */
public class MedicalAccountFragment extends BaseSbFragment<ShebaoBillPresenter> implements View.OnClickListener, PayFlowContract.View {
    private SlidingTabIndicatorLayout tabLayout;
    private TextView moneyText;
    private TableView insuranceTable;
    private TableView medicalTable;
    private RecyclerView recyclerView;
    private PayBillAdapter payBillAdapter;
    private MedicalRecordAdapter medicalRecordAdapter;
    /**
     * One inflated header instance is added to both adapters. Only one adapter is attached at a
     * time, and updateTabLabels relabels the two value views inside it.
     */
    private View headerView;
    private VerticalLableView currentYearView;
    private VerticalLableView pastYearsView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void initVariables() {
        presenter = new ShebaoBillPresenter();
        pageTitle = "医保账户";
        pageName = "healthcare_page";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_medical_account;
    }

    @Override
    public void initView() {
        // The adapters are created here, before initData attaches pay bill as the default and adds
        // the shared header to both.
        payBillAdapter = new PayBillAdapter(activity);
        payBillAdapter.setMode(1);
        medicalRecordAdapter = new MedicalRecordAdapter(activity);
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
        statusHelper.setTitleBarColor(R.color.theme_color2);
        statusHelper.setStatusBarColor(R.color.theme_color2);
        statusHelper.getTitleView().setText("医保账户");
        // The help icon on the title bar opens a tip dialog. initData also tags this icon for
        // analytics.
        statusHelper.getTitleBar().findViewById(R.id.iv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                DialogUtils.createTipDialog(activity, "温馨提示", "当前的医保账户支持查询基本五险一金中医疗保险部分数据，其他补充医疗保险数据暂不能查询", "我已了解").show();
            }
        });
    }

    @Override
    public void initListener() {
        moneyText = (TextView) findViewById(R.id.tv_money);
        tabLayout = (SlidingTabIndicatorLayout) rootView.findViewById(R.id.slidingtabindicator_layout);
        insuranceTable = (TableView) rootView.findViewById(R.id.tb_1);
        medicalTable = (TableView) rootView.findViewById(R.id.tb_2);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        // Inflated with a null parent, so the view carries no parent layout params until an
        // adapter places it as a header.
        headerView = LayoutInflater.from(activity).inflate(R.layout.item_header_paybill, null);
        currentYearView = (VerticalLableView) headerView.findViewById(R.id.vlb_money1);
        pastYearsView = (VerticalLableView) headerView.findViewById(R.id.vlb_money2);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void initData() {
        TrackUtils.bindElement(statusHelper.getTitleBar().findViewById(R.id.iv_help), "healthcare_account_annotation", pageName);
        tabLayout.setIndicator_color(ResourceUtils.getColor(R.color.theme_color2));
        tabLayout.setOnTabSelectChangedListener(new SlidingTabIndicatorLayout.OnTabSelectChangedListener() {
            @Override
            public void onTabSelected(TableView tableView) {
                // Position 0 picks the payment element id, the pay bill adapter and loadPayFlow.
                // Every other position picks the spending branch.
                TrackUtils.trackClick(tableView.getPos() == 0 ? "healthcare_pay_tab" : "madical_spending_tab", pageTitle, pageName);
                if (tableView.getPos() == 0) {
                    // Swapping the adapter shows that tab's previously set rows at once while the
                    // presenter reloads them.
                    recyclerView.setAdapter(payBillAdapter);
                    presenter.loadPayFlow();
                } else {
                    recyclerView.setAdapter(medicalRecordAdapter);
                    presenter.loadMedicalRecord();
                }
                updateTabLabels(tableView.getPos());
            }

            @Override
            public void onTabUnselected(TableView tableView) {

            }

            @Override
            public void onTabReselected(TableView tableView) {

            }
        });
        insuranceTable.setColorStateList(R.color.selector_text_themecolor2);
        medicalTable.setColorStateList(R.color.selector_text_themecolor2);
        insuranceTable.setTableStr("医保缴纳");
        medicalTable.setTableStr("医疗消费");
        // The labels start in the position-0 form to match the pay bill adapter attached below.
        updateTabLabels(0);

        refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.theme_color2));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads whichever tab is currently selected, using the same presenter calls as
                // tab selection.
                if (tabLayout.getSelectedPosition() == 0) {
                    presenter.loadPayFlow();
                } else {
                    presenter.loadMedicalRecord();
                }
            }
        });
        refreshLayout.setEnabled(false);

        // A span count of 1 gives a single-column list. The 10dp padding is converted to pixels
        // before it is passed to the divider.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        int padding = DensityUtils.dp2px(10.0F);
        DividerGridItemDecoration itemDecoration = new DividerGridItemDecoration(activity,
                true, null, 0, padding, padding,
                ResourceUtils.getColor(R.color.page_bg_dark));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(payBillAdapter);
        payBillAdapter.addHeaderView(headerView);
        medicalRecordAdapter.addHeaderView(headerView);
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // Only hiding clears the refresh spinner. Becoming visible leaves it as it is, and
        // viewHelper receives the visibility in both cases.
        if (!isVisibleToUser) {
            refreshLayout.setRefreshing(isVisibleToUser);
        }
        viewHelper.setVisibleToUser(isVisibleToUser);
    }

    @Override
    public void initOther() {
    }

    @Override
    public void onFirstVisible() {
        // Loads tab 0 data because the pay bill adapter is the one attached by default.
        presenter.loadPayFlow();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    public void onLoadError(int viewState, String error) {
        super.onLoadError(viewState, error);
        // After the base class handles the error, the empty view is always shown, whichever tab
        // failed.
        viewHelper.showEmpty(true);
    }

    @Override
    public void showPayFlowList(List<PayFlowResponse.DataBean.BigPayFlowListBean> datas) {
        payBillAdapter.setDatas(datas);
        // The adapter receives the list even when it is null or empty. Either case counts as empty
        // for the empty view.
        viewHelper.showEmpty(datas == null || datas.size() == 0);
    }

    @Override
    public void showMedicalRecords(List<MedicalRecordResponse.DataBean> datas) {
        medicalRecordAdapter.setDatas(datas);
        viewHelper.showEmpty(datas == null || datas.size() == 0);
    }

    @Override
    public void showPayFlowSummary(String moneyStr, String currentYearStr, String pastYearsStr) {
        // All three amounts get the same unit string appended. The labels beside the two lower
        // values depend on the selected tab.
        moneyText.setText(ColorTextUtils.appendUnit(moneyStr, ResourceUtils.getString(R.string.unit1)));
        currentYearView.setContentStr(ColorTextUtils.appendUnit(currentYearStr, ResourceUtils.getString(R.string.unit1)));
        pastYearsView.setContentStr(ColorTextUtils.appendUnit(pastYearsStr, ResourceUtils.getString(R.string.unit1)));
    }

    /**
     * Position 0 sets the first label pair and any other value sets the second, so
     * updateTabLabels(1) and updateTabLabels(5) show the same labels.
     */
    private void updateTabLabels(int pos) {
        if (pos == 0) {
            currentYearView.setLableStr("当年账户余额");
            pastYearsView.setLableStr("历年账户余额");
        } else {
            currentYearView.setLableStr("当年支付累计");
            pastYearsView.setLableStr("历年支付累计");
        }
    }
}
