/*
 * Runs the home screen: it shows the current social-insurance record, a banner carousel, hot
 * articles, a grid of calculator shortcuts and the located or chosen city. The init methods look
 * up views, attach click and tracking listeners, then have HomePresenter load the saved records,
 * home content and version check; the presenter answers through the HomeContract.View callbacks
 * such as showSocialData, showHome and showCity. AMap location fixes are stored and passed to the
 * presenter as a city name. lastPhone, socialData and loadFailed record what was last shown, and
 * needsRefresh compares them with AccountManager to decide whether onResume or becoming visible
 * reloads the data.
 */
package com.qualazo.shebao.ui.main.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbFragment;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.qualazo.shebao.data.model.CheckVersionResponse;
import com.qualazo.shebao.data.model.HomeResponse;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.ui.main.MainActivity;
import com.qualazo.shebao.ui.widget.window.AccountWindow;
import com.tordanor.commonlibrary.base.BaseRecyclerAdapter;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhouwei.mzbanner.MZBannerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BannerViewHolder;
import unnamed.HolderCreator;
import unnamed.ResourceUtils;
import unnamed.AccountManager;
import unnamed.TrackUtils;
import unnamed.HomeContract;
import unnamed.HomePresenter;
import unnamed.HomeBannerHolder;
import unnamed.UpdateDialog;
import com.bumptech.glide.Glide;
import unnamed.DialogUtils;
import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.ColorTextUtils;

public class HomeFragment extends BaseSbFragment<HomePresenter> implements View.OnClickListener, HomeContract.View,
        AMapLocationListener, AccountWindow.OnDeleteListener, BaseRecyclerAdapter.OnItemClickListener<SocialDataBean>,
        ScreenAutoTracker {

    private static final String TAG = "HomeFragment";
    private AccountWindow accountWindow;
    private View wxView;
    private View callView;
    /**
     * 广告条
     */
    private MZBannerView<HomeResponse.DataBean.BannerListBean> bannerView;
    /**
     * Created on the first version-update callback and reused for later ones.
     */
    private UpdateDialog updateDialog;

    /**
     * 初始化 presenter 与页面埋点名称
     */
    @Override
    public void initVariables() {
        // The presenter is created here, and initOther calls it, so this must run before
        // initOther.
        presenter = new HomePresenter();
        pageTitle = "首页";
        pageName = "home_page";
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
        statusHelper.setBarColor(R.color.theme_color1);
        // addressText is looked up here, not in initListener, and initData attaches its click
        // listener, so this lookup must happen before initData.
        addressText = (TextView) rootView.findViewById(R.id.title_address);
        //添加埋点
        TrackUtils.trackClick(addressText, "location_button01", pageName);
        TrackUtils.trackClick(statusHelper.getTitleView(), "account_change01", pageName);
        TrackUtils.trackClick(rootView.findViewById(R.id.iv_more), "account_change01", pageName);
        // The title text and the more icon both open the account window anchored below the title
        // bar; accountWindow is only read at click time, after initListener has created it.
        statusHelper.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                accountWindow.showAsDropDown(statusHelper.getTitleBar());
            }
        });
        rootView.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                accountWindow.showAsDropDown(statusHelper.getTitleBar());
            }
        });
    }

    @Override
    public void initListener() {
        // The fields found here are read by initData and the show methods, so this must run before
        // them or they hit null views.
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_right);
        queryText = (TextView) rootView.findViewById(R.id.tv_goquery);
        cardView = (CardView) findViewById(R.id.cardView);
        queryTimeText = (TextView) findViewById(R.id.tv_query_time);
        hospitalMoneyText = (TextView) findViewById(R.id.tv_hospital_money);
        oldMoneyText = (TextView) findViewById(R.id.tv_old_money);
        statusText = (TextView) findViewById(R.id.tv_sb_satus);
        hotInfoTitle = (TextView) findViewById(R.id.tv_hotInfor);
        informationContent = (LinearLayout) rootView.findViewById(R.id.information_content);
        calculatorGrid = (GridLayout) rootView.findViewById(R.id.gridlayout_calculator);
        detailButton = (Button) rootView.findViewById(R.id.bt_sb_detail);
        messageLayout = (ViewGroup) findViewById(R.id.ll_message);
        messageContent = (ViewGroup) rootView.findViewById(R.id.message_content);
        queryLayout = (ViewGroup) rootView.findViewById(R.id.layout_go_qury);
        resultLayout = (ViewGroup) rootView.findViewById(R.id.layout_qury_result);
        callView = findViewById(R.id.v_call);
        wxView = findViewById(R.id.v_wx);
        bannerView = (MZBannerView) findViewById(R.id.bannerView);
        accountWindow = new AccountWindow(activity);
        // The fragment handles deletions from the window by passing them to the presenter, and
        // initData also makes it the window's item-click listener.
        accountWindow.setOnDeleteListener(this);
    }

    @Override
    public void initData() {
        //添加埋点
        TrackUtils.trackClick(rightIcon, "add_account_button01", pageName);
        TrackUtils.trackClick(queryText, "search_button01", pageName);
        TrackUtils.trackClick(detailButton, "view_details_button", pageName);
        // One OnClickListener, this fragment, handles these six views; onClick tells them apart by
        // view id.
        rightIcon.setOnClickListener(this);
        queryText.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        addressText.setOnClickListener(this);
        accountWindow.setOnItemClickListener(this);
        callView.setOnClickListener(this);
        wxView.setOnClickListener(this);
    }

    /**
     * 初始化其他需要加载的数据或设置，必须
     */
    @Override
    public void initOther() {
        // A saved city name replaces the label's layout text; an empty one leaves it as it is.
        String city = AccountManager.getInstance().getCityName();
        if (!StringUtils.isEmpty(city)) {
            addressText.setText(city);
        }

        ((MainActivity) activity).requestLocation(this);

        //计算器接入
        initCalculators();
        //版本更新
        presenter.checkVersion();

        // Recording the phone before the first load gives needsRefresh a baseline, so the first
        // onResume does not reload only because lastPhone was still null.
        lastPhone = AccountManager.getInstance().getPhone();

        presenter.loadLocalSocialData();

        presenter.loadHome();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts the carousel, which onPause stopped, and reloads only when
        // needsRefresh reports a failed load or a changed account.
        startBannerLoop();
        if (needsRefresh()) {
            presenter.loadLocalSocialData();
            presenter.loadHome();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBannerLoop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible is handled; hiding the fragment does no work here.
        if (!hidden) {
            if (needsRefresh()) {
                presenter.loadLocalSocialData();
                presenter.loadHome();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            // The add-account icon and the query prompt act the same: without login they ask for
            // login with 103 as the follow-up; with login they open 103 directly.
            case R.id.iv_right:
                if (!AccountManager.getInstance().isLogin()) {
                    ColorTextUtils.requestLogin(activity, MainActivity.REQUEST_LOGIN, 103);
                    return;
                }
                openFragment(103);
                break;
            case R.id.title_address:
                // The picked city comes back through onActivityResult under REQUEST_SELECT_CITY.
                openFragmentForResult(113, MainActivity.REQUEST_SELECT_CITY);
                break;
            case R.id.tv_goquery:
                if (!AccountManager.getInstance().isLogin()) {
                    ColorTextUtils.requestLogin(activity, MainActivity.REQUEST_LOGIN, 103);
                    return;
                }
                openFragment(103);
                break;
            case R.id.bt_sb_detail:
                Bundle bundle = new Bundle();
                // The list passed is the one showBanners fills; it is null until showBanners has
                // run once.
                bundle.putSerializable("object", (Serializable) bannerList);
                openFragment(104, bundle);
                break;
            case R.id.v_call:
                //在线客服
                ConsultSource source = new ConsultSource("HomeFragment", "全国社保查询", "测试测试");
                Unicorn.openServiceActivity(activity, "在线客服", source);
                break;
            case R.id.v_wx:
                ColorTextUtils.openWeChat(activity);
                break;
        }
    }

    @Override
    public void onItemClick(int position, SocialDataBean socialData) {
        // Picking a record in the account window shows it through the private showSocialData,
        // which also stores it as the current record in AccountManager.
        showSocialData(socialData, socialData.getName(), socialData.getMedicalAccount(), socialData.getPensionAccount(),
                socialData.getInsuredStatus(), socialData.getLastUpdate());
    }

    /**
     * 是否显示查询结果
     *
     * @param hasResult true：显示；false：不显示
     */
    private void updateQueryLayout(boolean hasResult) {
        // The card sits 8dp below the top when a result is shown and 40dp below when the query
        // prompt is shown; the more icon is only visible with a result, because it opens the
        // account window.
        if (hasResult) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            params.topMargin = DensityUtils.dp(8);
            cardView.setLayoutParams(params);
            queryLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            params.topMargin = DensityUtils.dp(40);
            cardView.setLayoutParams(params);
            // With no result the title is cleared so it does not show the name of a record that is
            // gone.
            statusHelper.getTitleView().setText("");
            queryLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            moreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 计算器功能
     */
    public void initCalculators() {
        String[] cals = ResourceUtils.getResources().getStringArray(R.array.calculator_array);
        // Each string in calculator_array becomes one cell, and calculatorIcons[i] gives its icon,
        // so the two must be in the same order.
        for (int i = 0; i < cals.length; i++) {
            TextView tv = new TextView(activity);
            tv.setText(cals[i]);
            tv.setTextColor(ResourceUtils.getColor(R.color.black_tran90));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.textsize0));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, calculatorIcons[i], 0, 0);
            tv.setCompoundDrawablePadding(ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.padding_2));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            // Cells fill four columns per row: for i = 5, i / 4 = 1 and i % 4 = 1, so it goes to
            // row 1, column 1. Weight 1f on both specs lets the grid share spare space evenly
            // between cells.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 4, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 4, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            // The width is only a small base value; with the column weight the cell is stretched
            // to its share of the grid width.
            params.width = 10;
            params.height = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.caalculator_view_h);
            params.bottomMargin = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.padding_3);
            calculatorGrid.addView(tv, params);
            if (i == 2) {
                //添加埋点
                TrackUtils.trackClick(tv, "social_security_calculator", pageName);
            } else if (i == 3) {
                TrackUtils.trackClick(tv, "pension_calculator", pageName);
            } else if (i == 4) {
                TrackUtils.trackClick(tv, "income_tax_calculator", pageName);
            } else if (i == 5) {
                TrackUtils.trackClick(tv, "mortgage_calculator", pageName);
            } else if (i == 0) {
                TrackUtils.trackClick(tv, "search_healthcare_account01", pageName);
            } else if (i == 1) {
                TrackUtils.trackClick(tv, "search_pension_account01", pageName);
            }
            // A final copy of i is captured by the listener, because the listener runs after the
            // loop ends.
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //埋点
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Positions 2 to 5 open their calculator without login. Positions 0 and 1 need
                    // login and open the account page (107 or 106) only when a record is shown;
                    // otherwise they open 103, the same destination as the query prompt.
                    if (position == 2) {
                        //社保试算器
                        openFragment(109);
                    } else if (position == 3) {
                        //养老金测算器
                        openFragment(110);
                    } else if (position == 4) {
                        //个人所得税
                        openFragment(111);
                    } else if (position == 5) {
                        //房贷计算器
                        openFragment(112);
                    } else if (position == 0) {
                        //医保账户
                        if (AccountManager.getInstance().isLogin()) {
                            if (socialData != null) {
                                openFragment(107);
                            } else {
                                openFragment(103);
                            }
                        } else {
                            //登录
                            ColorTextUtils.requestLogin(activity, MainActivity.REQUEST_LOGIN, 103);
                        }
                    } else if (position == 1) {
                        if (AccountManager.getInstance().isLogin()) {
                            if (socialData != null) {
                                openFragment(106);
                            } else {
                                openFragment(103);
                            }
                        } else {
                            //登录
                            ColorTextUtils.requestLogin(activity, MainActivity.REQUEST_LOGIN, 103);
                        }
                    }
                }
            });
        }
    }

    public void addTipViews() {
        // Two lines with the same text are added, and only the first gets a 4dp bottom margin to
        // space them apart. Text size is given in px from a dp value, so it does not follow the
        // user's font scale.
        messageLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < 2; i++) {
            TextView view = new TextView(activity);
            view.setText("• 10大社保卡必知功能，果断收藏");
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp(14));
            view.setTextColor(ResourceUtils.getColor(R.color.black_tran90));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                params.bottomMargin = DensityUtils.dp(4);
            }
            messageContent.addView(view, params);
        }
    }

    public void showHotArticles(List<HomeResponse.DataBean.HotArticleListBean> articles) {
        // The title is hidden and old rows are removed before the empty check, so a null or empty
        // list clears any articles shown before.
        hotInfoTitle.setVisibility(View.GONE);
        informationContent.removeAllViews();
        if (articles == null || articles.size() == 0) {
            return;
        }
        hotInfoTitle.setVisibility(View.VISIBLE);
        for (int i = 0; i < articles.size(); i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_hot_informatiom, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView from = (TextView) view.findViewById(R.id.tv_from);
            ImageView image = (ImageView) view.findViewById(R.id.iv_pic);
            TextView readDate = (TextView) view.findViewById(R.id.tv_read_date);
            informationContent.addView(view);
            //添加埋点
            TrackUtils.trackClick(view, "hot_informaton0" + (i + 1), pageName);
            final HomeResponse.DataBean.HotArticleListBean article = articles.get(i);
            tvTitle.setText(article.getTitle());
            from.setText(article.getFrom());
            // The line reads as the read count followed by "阅读" and the formatted date.
            readDate.setText(article.getReadCount() + "阅读 " + ColorTextUtils.formatDate(article.getDate()));
            Glide.with(this)
                    .load(article.getImgUrl())
                    .placeholder(R.drawable.ic_defaultimg_preload)
                    .into(image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //埋点
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    Bundle bundle = new Bundle();
                    // The article id goes to page 116 under the key "arg1".
                    bundle.putInt("arg1", article.getId());
                    openFragment(116, bundle);
                }
            });

            // The image has its own listener that only records the click, so a tap on the image is
            // handled here and not by the row listener above.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //埋点
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // AMap reports success with error code 0; any other code is only logged, and location
            // keeps its previous value.
            if (aMapLocation.getErrorCode() == 0) {
                Log.i("AmapSuccess", "lat :" + aMapLocation.getLatitude() + ", lon :" + aMapLocation.getLongitude()
                        + ", city code :" + aMapLocation.getCityCode() + ", city name " + aMapLocation.getCity());
                // showCity later reads this fix's city code, so it expects a fix to have been
                // stored here first.
                location = aMapLocation;
                TrackUtils.trackCity(pageTitle, location.getCity(), location.getAdCode());
                presenter.uploadCity(aMapLocation.getCity());
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored; for RESULT_OK, data and its extras are read without null
        // checks, so the caller must set them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MainActivity.REQUEST_QUERY) {
                String name = data.getExtras().getString("name");
                statusHelper.getTitleView().setText(name);
                // Unlike updateQueryLayout(true), this path switches the layouts and sets the
                // title but leaves the card margin and more icon unchanged.
                queryLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            } else if (requestCode == MainActivity.REQUEST_SELECT_CITY) {
                AllCityResponse.DataBean.CityConfigListBean city = (AllCityResponse.DataBean.CityConfigListBean) data.getExtras().getSerializable("object");
                saveAccount(city.getCityName(), city.getCityCode(), city.getAdcode());
            }
        }
    }

    @Override
    public void onError(int requestType, String message) {
        super.onError(requestType, message);
        // Any failed request type sets this, so the next onResume or unhide reloads; showHome
        // clears it on success.
        loadFailed = true;
    }

    @Override
    public void showHome(HomeResponse homeResponse) {
        loadFailed = false;
        // Articles and banners are both rebuilt from each response, so content from an earlier
        // load does not stay on screen.
        showHotArticles(homeResponse.getData().getHotArticleList());
        showBanners(homeResponse.getData().getBannerList());
    }

    @Override
    public void showSocialData(List<SocialDataBean> list) {
        // A null or empty list switches to the query prompt and clears the title; the account
        // window keeps its previous data in that case. lastPhone is the shown login's, as below.
        if (list == null || list.size() == 0) {
            socialData = null;
            lastPhone = AccountManager.getInstance().getPhone();
            updateQueryLayout(false);
        } else {
            updateQueryLayout(true);
            accountWindow.setData(list);
            // The record saved in AccountManager wins over the first list item, so an account
            // picked earlier stays selected after a reload.
            SocialDataBean defaultData = list.get(0);
            SocialDataBean currentData = AccountManager.getInstance().getSocialData();
            if (currentData != null) {
                showSocialData(currentData, currentData.getName(), currentData.getMedicalAccount(), currentData.getPensionAccount(),
                        currentData.getInsuredStatus(), currentData.getLastUpdate());
            } else {
                showSocialData(defaultData, defaultData.getName(), defaultData.getMedicalAccount(), defaultData.getPensionAccount(),
                        defaultData.getInsuredStatus(), defaultData.getLastUpdate());
            }
        }
    }

    /**
     * 显示广告条
     */
    @Override
    public void showBanners(final List<HomeResponse.DataBean.BannerListBean> banners) {
        // The same list object is cleared and refilled, not replaced, so anything still holding it
        // sees the new banners.
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        bannerList.clear();

        if (banners != null && banners.size() > 0) {
            bannerList.addAll(banners);

            bannerView.setVisibility(View.VISIBLE);
            // Clicks index into the banners argument, the same list handed to setPages, so
            // positions match the shown pages.
            bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    activity.openWeb(banners.get(position).getUrl());
                }
            });
            bannerView.setPages(banners, new HolderCreator() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new HomeBannerHolder();
                }
            });
            // A single banner is shown without looping or auto-scrolling; two or more loop and
            // start at once.
            if (banners.size() > 1) {
                bannerView.setCanLoop(true);
                bannerView.start();
            } else {
                bannerView.setCanLoop(false);
            }
        } else {
            // With no banners the carousel is paused and hidden, which also makes startBannerLoop
            // and stopBannerLoop do nothing.
            bannerView.pause();
            bannerView.setVisibility(View.GONE);
        }
    }

    private void startBannerLoop() {
        // These checks match showBanners, so onResume only restarts scrolling when more than one
        // banner is visible.
        if (bannerView.getVisibility() == View.VISIBLE && bannerList != null && bannerList.size() > 1) {
            //开始翻页
            bannerView.start();
        }
    }

    private void stopBannerLoop() {
        // Pausing is skipped when the carousel is hidden, because showBanners has already paused
        // it in that case.
        if (bannerView.getVisibility() == View.VISIBLE) {
            //停止翻页
            bannerView.pause();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {

    }

    @Override
    public void showVersionUpdate(CheckVersionResponse.DataBean data) {
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(activity);
        }
        // Each call loads the new data into the one dialog and shows it again.
        updateDialog.setUpdateData(data);
        updateDialog.show();
    }

    public void saveAccount(String cityName, String cityCode, String cityAdCode) {
        addressText.setText(cityName);
        // The label and the stored city are updated together, so initOther shows this city on the
        // next start.
        AccountManager.getInstance().saveCity(cityName, cityCode, cityAdCode);
    }

    private void showSocialData(SocialDataBean socialData, String name, String medicalAccount, String pensionAccount, String status, String date) {
        // Saving the record to AccountManager and refreshing lastPhone here makes needsRefresh
        // find no change on the next resume, so showing data does not cause a reload.
        this.socialData = socialData;
        AccountManager.getInstance().setSocialData(this.socialData);
        lastPhone = AccountManager.getInstance().getPhone();
        statusHelper.getTitleView().setText(name);
        // Both balances are formatted with a "元" suffix, and the status string is shown as it is.
        hospitalMoneyText.setText(ColorTextUtils.formatMoney(medicalAccount, "元"));
        oldMoneyText.setText(ColorTextUtils.formatMoney(pensionAccount, "元"));
        statusText.setText(status);
        queryTimeText.setText("上次查询时间: " + ColorTextUtils.formatTime(date));
    }

    /**
     * 删除账户
     *
     * @param id       记录 id
     * @param position 下标
     */
    @Override
    public void onDelete(int id, int position) {
        presenter.deleteSocialData(id, position);
    }

    @Override
    public void onDeleteResult(boolean success, int position) {
        // The window is refreshed only while it is showing; otherwise the result is dropped and
        // the window keeps its old list until its next setData.
        if (accountWindow.isShowing()) {
            accountWindow.refreshAfterRemove(success, position);
        }
    }

    /**
     * 显示当前城市查询或是否切换当前城市
     *
     * @param adcode   城市adcode
     * @param cityName 城市名称
     */
    @Override
    public void showCity(final String adcode, final String cityName) {
        String cityCode = AccountManager.getInstance().getCityCode();
        // Only a saved, non-empty city whose code differs from the fix asks for confirmation;
        // cancelling keeps the saved city. With no saved city or a matching code the located city
        // is saved directly. The saved city code comes from the fix, while the adcode and name
        // come from the arguments.
        if (!StringUtils.isEmpty(cityCode) && !TextUtils.equals(cityCode, location.getCityCode())) {
            DialogUtils.showConfirmDialog(activity, "城市切换", "是否切换为当前定位城市？", "取消", "确定", new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    saveAccount(cityName, location.getCityCode(), adcode);
                }
            }).show();
        } else {
            saveAccount(cityName, location.getCityCode(), adcode);
        }
    }

    private boolean needsRefresh() {
        // 如果上次加载失败，需要刷新
        if (loadFailed) {
            return true;
        }

        String oldPhone = lastPhone;
        String newPhone = AccountManager.getInstance().getPhone();
        Logger.d("lastPhone------>" + lastPhone + "  phone------>" + newPhone);
        boolean hasChange;
        // TextUtils.equals treats two nulls as equal, so staying logged out does not count as a
        // change of phone.
        if (!TextUtils.equals(newPhone, oldPhone)) {
            Logger.d("登录账户切换，刷新数据");
            return true;
        } else {
            SocialDataBean currentData = AccountManager.getInstance().getSocialData();
            // With the same phone, records are compared by id: both present and different ids
            // means a switch; exactly one present means a record appeared or was cleared; both
            // null means nothing changed.
            if (socialData != null && currentData != null) {
                hasChange = socialData.getId() != currentData.getId();
                if (hasChange) {
                    Logger.d("查询账户切换，刷新数据");
                }
            } else if (socialData != null || currentData != null) {
                hasChange = true;
                Logger.d("登录状态改变，刷新数据");
            } else {
                hasChange = false;
            }
        }
        return hasChange;
    }

    /**
     * 当前用户手机号码
     */
    private String lastPhone;
    /**
     * The record now shown, or null when the query prompt is shown; needsRefresh compares it by id
     * with AccountManager's current record.
     */
    private SocialDataBean socialData;
    private ImageView rightIcon;
    private ImageView moreIcon;
    private ViewGroup queryLayout;
    /**
     * 查询结果
     */
    private ViewGroup resultLayout;

    /**
     * 定位坐标
     */
    private AMapLocation location;
    /**
     * 城市地址
     */
    private TextView addressText;

    private ViewGroup messageLayout;
    private ViewGroup messageContent;
    private TextView queryText;
    private CardView cardView;
    private TextView queryTimeText;
    private TextView hospitalMoneyText;
    private TextView oldMoneyText;
    private TextView statusText;
    /**
     * 热门资讯-标题
     */
    private TextView hotInfoTitle;
    private LinearLayout informationContent;
    private GridLayout calculatorGrid;
    private Button detailButton;
    /**
     * Null until the first showBanners call; afterwards the same list is reused and passed to the
     * detail page.
     */
    private List<HomeResponse.DataBean.BannerListBean> bannerList;

    /**
     * Set by onError and cleared by showHome; needsRefresh checks it first.
     */
    private boolean loadFailed;

    /**
     * One icon per calculator_array entry, in the same order, read by index in initCalculators.
     */
    private final int[] calculatorIcons = {
            R.drawable.ic_home_s_medical,
            R.drawable.ic_home_s_pension,
            R.drawable.ic_home_cal_si,
            R.drawable.ic_home_cal_pension,
            R.drawable.ic_home_cal_tax,
            R.drawable.ic_home_cal_loan
    };
}
