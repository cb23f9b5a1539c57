/*
 * Hosts a screen with a three-tab bottom bar that swaps fragments inside one container and also
 * offers one-shot location lookups. The tabs map to flags 100, 101 and 102. switchFragment records
 * the previous and current flag in tabHistory, shows or adds the fragment tagged with its flag,
 * and then hides the previous one. onActivityResult uses the current flag to choose which fragment
 * receives forwarded results. initOther sets up the location client with this activity as
 * listener, and requestLocation puts in a caller's listener once permission is granted.
 */
package com.qualazo.shebao.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qualazo.shebao.R;
import com.qualazo.shebao.base.BaseSbActivity;
import com.tordanor.commonlibrary.base.BaseFragment;
import com.tordanor.commonlibrary.ui.widget.BottomNavItem;
import com.tordanor.commonlibrary.utils.dev.app.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;

import unnamed.AccountManager;
import unnamed.AppCleaner;
import unnamed.DataManager;
import unnamed.MainPresenter;
import unnamed.MainView;
import unnamed.ToastUtils;

public class MainActivity extends BaseSbActivity<MainPresenter> implements View.OnClickListener, MainView, AMapLocationListener {

    private static final String TAG = "MainActivity";
    /**
     * These three codes are the only ones onActivityResult forwards to the current tab's fragment,
     * and only for RESULT_OK.
     */
    public static final int REQUEST_LOGIN = 1000;   // 登录 Result
    public static final int REQUEST_QUERY = 1001;
    public static final int REQUEST_SELECT_CITY = 1002;
    BottomNavItem disTab;
    BottomNavItem homeTab;
    BottomNavItem meTab;
    FrameLayout fragmentContainer;

    private AMapLocationClient locationClient;
    /**
     * Holds the previous flag at index 0 and the current flag at index 1; 0 means no tab, since
     * tab flags start at 100.
     */
    protected int[] tabHistory = new int[2];
    /**
     * Starts at 0, so the first back press is always far more than 2000 ms later and only shows
     * the toast.
     */
    long lastBackPressTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {
        presenter = new MainPresenter();
    }

    @Override
    public void initTitleBar() {
    }

    @Override
    public void initParams() {
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        switchFragment(100, new Bundle());
        homeTab.setSelected(true);
    }

    @Override
    public void initOther() {
        initLocation();
    }

    @Override
    public void initView() {
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_content);
        homeTab = (BottomNavItem) findViewById(R.id.bottom_nav_home);
        disTab = (BottomNavItem) findViewById(R.id.bottom_nav_dis);
        meTab = (BottomNavItem) findViewById(R.id.bottom_nav_me);
        meTab.setOnClickListener(this);
        disTab.setOnClickListener(this);
        homeTab.setOnClickListener(this);
    }

// ----------------------------------------------------------------------------- Fragment 切换
    public void switchFragment(int flag, Bundle bundle) {
        // Shifts the history. For example, [0, 100] becomes [100, 101] when switching to tab 101.
        tabHistory[0] = tabHistory[1];
        tabHistory[1] = flag;

        BaseFragment fragment = getFragment(flag);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment.isAdded()) {
            fragment.setArguments(bundle);
            transaction.show(fragment);
            transaction.commit();
            fragment.setUserVisibleHint(true);
        }else {
            fragment.setArguments(bundle);
            // The tag is the flag as a string, for example "101", which hideFragment and
            // onActivityResult use to find the fragment again.
            transaction.add(R.id.fragment_content, fragment, flag + "");
            transaction.commit();
        }

        // Only a real tab flag gets hidden. On the first call the history is [0, 100], so nothing
        // is hidden.
        if(tabHistory[0] >= 100) {
            hideFragment(tabHistory[0]);
        }
    }

    public void hideFragment(int flag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        BaseFragment fragment = (BaseFragment) manager.findFragmentByTag(flag + "");
        // Hiding only a fragment that is added and visible avoids an empty commit, and its visible
        // hint is cleared to match.
        if (fragment.isAdded() && !fragment.isHidden()) {
            transaction.hide(fragment);
            transaction.commit();
            fragment.setUserVisibleHint(false);
        }
    }

// ----------------------------------------------------------------------------- 点击事件
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()){
            case R.id.bottom_nav_home:
                // Re-selecting the current tab returns early. Otherwise the flag would become both
                // previous and current, and the fragment would be hidden right after it was shown.
                if (homeTab.isSelected()){
                    return;
                }
                homeTab.setSelected(true);
                meTab.setSelected(false);
                disTab.setSelected(false);
                switchFragment(100, new Bundle());
                break;
            case R.id.bottom_nav_dis:
                if(disTab.isSelected()){
                    return;
                }
                disTab.setSelected(true);
                meTab.setSelected(false);
                homeTab.setSelected(false);
                switchFragment(101, new Bundle());
                break;
            case R.id.bottom_nav_me:
                if(meTab.isSelected()){
                    return;
                }
                meTab.setSelected(true);
                homeTab.setSelected(false);
                disTab.setSelected(false);
                switchFragment(102, new Bundle());
                break;
        }
    }


    private void initLocation() {
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix per startLocation call; the client does not keep tracking after that.
        option.setOnceLocation(true);
        option.setOnceLocationLatest(false);
        option.setNeedAddress(true);

        locationClient.setLocationOption(option);
        // Default listener. requestLocation replaces it, after which this activity's
        // onLocationChanged no longer gets fixes.
        locationClient.setLocationListener(this);
    }

    public void requestLocation(final AMapLocationListener listener){
        PermissionUtils.create("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                .setCallback(new PermissionUtils.PermissionListener() {
                    @Override
                    public void onGranted(PermissionUtils util) {
                        locationClient.setLocationListener(listener);
                        locationClient.startLocation();
                    }

                    @Override
                    public void onDenied(PermissionUtils utils) {
                        // If permission is denied, the location request is skipped and only a
                        // toast is shown.
                        ToastUtils.show(context, "没有定位权限");
                    }
                })
                .request();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(aMapLocation != null){
            // An error code of 0 means success; any other code is only logged, together with its
            // error text.
            if(aMapLocation.getErrorCode() == 0){
                Log.i("AmapSuccess", "lat :" + aMapLocation.getLatitude() + ", lon :" + aMapLocation.getLongitude() +
                        ", city code :" + aMapLocation.getCityCode() + ", city name " + aMapLocation.getCity());
            }else {
                Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives every result, whatever the request or result code, before the
        // checks below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if(requestCode == REQUEST_LOGIN){
                AccountManager manager = AccountManager.getInstance();
                // A login result is forwarded only when the account manager reports a logged-in
                // user, and the success toast is shown first.
                if(manager.isLogin()){
                    ToastUtils.show(this, "登录成功");
                    // The current tab's fragment is found by the string tag of tabHistory[1].
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabHistory[1] + "");
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }else if(requestCode == REQUEST_QUERY){
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabHistory[1] + "");
                fragment.onActivityResult(requestCode, resultCode, data);
            }else if(requestCode == REQUEST_SELECT_CITY) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabHistory[1] + "");
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        long current = System.currentTimeMillis();
        // Two presses within 2000 ms exit. For example, presses at 5000 and 6500 ms are 1500 ms
        // apart, so the second press leaves, while a press at 7500 would be 2500 ms after the
        // first one and would only show the toast again.
        if( current - lastBackPressTime < 2000){
            super.onBackPressed();
        }else {
            lastBackPressTime = current;
            ToastUtils.show(this, "再按一次退出app");
        }
    }



    @Override
    public void onDestroy() {
        // Clears the tab history before the location client, the shared data and the app state are
        // released.
        tabHistory[0] = 0;
        tabHistory[1] = 0;
        locationClient.onDestroy();
        DataManager.release();
        AppCleaner.clean();
        super.onDestroy();
    }
}
