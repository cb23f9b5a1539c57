/*
 * Base for fragments paired with an MVP presenter. onAttach runs initVariables, which must set the
 * presenter, and attaches it; onDestroyView detaches it and onViewCreated attaches it again, while
 * onActivityCreated runs the subclass hooks. Visibility is tracked from both setUserVisibleHint
 * and onViewCreated, whichever comes once the view exists. The first visible moment calls
 * onFirstVisible, and later ones call onUserVisible, which passes the argument codes to
 * onFragmentResult. Errors pass down a chain of overridable names to a toast, and navigation and
 * results go through the host BaseActivity.
 */
package com.tordanor.commonlibrary.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.ConfigUtils;
import unnamed.Logger;
import unnamed.MvpContract;
import unnamed.StatusViewHelper;
import unnamed.ToastUtils;
import unnamed.ViewHelper;

public abstract class BaseFragment<P extends MvpContract.MvpPresenter> extends Fragment implements MvpContract.MvpView {

    /**
     * 页面请求、结果码key
     */
    public final static String REQUEST_CODE_KEY = "requestCode";
    public final static String RESULT_CODE_KEY = "resultCode";
    public final static int NO_CODE = -1;

    /**
     * Set in onAttach by casting the host, so the host must be a BaseActivity; it is null before
     * attach.
     */
    public BaseActivity activity;
    protected View rootView;
    private int unusedState;
    /**
     * True from resetState until onFirstVisible runs.
     */
    protected boolean firstVisit;
    /**
     * The last visibility reported, so a hide is reported only after a show.
     */
    private boolean visible;
    private boolean keepRootView;
    public P presenter;
    public StatusViewHelper statusHelper;
    protected ViewHelper viewHelper;
    /**
     * Read from the arguments at first visibility and sent back by setResult; it stays NO_CODE
     * until then.
     */
    private int requestCode = NO_CODE;

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists only the hint is stored; onViewCreated reads it later through
        // getUserVisibleHint.
        if (rootView == null) {
            return;
        }
        // The first visible moment calls onFirstVisible only, not onUserVisible(true).
        if (firstVisit && isVisibleToUser) {
            onFirstVisible();
            firstVisit = false;
            visible = true;
            return;
        }
        if (isVisibleToUser) {
            onUserVisible(true);
            visible = true;
        } else if (visible) {
            visible = false;
            onUserVisible(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) getActivity();
        initVariables();
        // initVariables must have set presenter; it is attached here and again in every
        // onViewCreated.
        presenter.attachView(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts each created instance with firstVisit true and no rootView.
        resetState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        // onDestroyView detaches the presenter, so a view made again gets it back.
        presenter.attachView(this);
        // rootView is cleared by resetState and onDestroyView, so a view recreated while the
        // fragment lives becomes rootView too.
        if (rootView == null) {
            rootView = view;
            // Covers fragments already visible before their view existed, for which
            // setUserVisibleHint returned early.
            if (getUserVisibleHint()) {
                if (firstVisit) {
                    onFirstVisible();
                    firstVisit = false;
                } else {
                    onUserVisible(true);
                }
                visible = true;
            }
        }
        // rootView is now this view, so super receives it either way.
        super.onViewCreated(keepRootView ? rootView : view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before initHelpers, so statusHelper and viewHelper are still null inside
        // initView.
        initView();
        initHelpers();
        initListener();
        initData();
        initOther();
    }

    protected void initHelpers() {
        // Both helpers wrap rootView, which onViewCreated sets before this runs.
        statusHelper = new StatusViewHelper(activity, rootView);
        viewHelper = new ViewHelper(rootView);
    }

    /**
     * 在view中找view
     *
     * @param view view
     * @param id   根据id去找
     * @param <T>  到底找到的是哪种类型的view
     * @return 返回找到的view
     */
    public <T extends View> T findViewInView(View view, @IdRes int id) {
        return view.findViewById(id);
    }

    /**
     * 在fragment根据id找view
     *
     * @param id id
     * @param <T> 是哪个类型
     * @return 找到的view
     */
    public <T extends View> T findViewById(@IdRes int id) {
        // Searches rootView, which is null before onViewCreated and after onDestroyView.
        return rootView.findViewById(id);
    }

    /**
     * Whether the device has a connected network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Logger.d("--------------->onDestroyView");
        // The presenter is detached with the view, and attached again in onViewCreated.
        if (presenter != null) {
            presenter.detachView();
        }
        rootView = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the visit state, so a reused instance sees a first visit again.
        resetState();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showLoading(boolean isShow) {
        onLoadingChanged(isShow);
    }

    /**
     * showLoading under the name some pages override.
     */
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public boolean isDebugMode() {
        return ConfigUtils.isDebug();
    }

    @Override
    public void onError(int code, String msg) {
        showError(code, msg);
    }

    /**
     * onError under the names the pages override and call (showError, onRequestError,
     * onLoadError): each passes on to the next, so an override under any of them sees every error.
     */
    @Override
    public void showError(int code, String msg) {
        onRequestError(code, msg);
    }

    public void onRequestError(int code, String msg) {
        onLoadError(code, msg);
    }

    public void onLoadError(int code, String msg) {
        // The end of the error chain: the message is toasted over the host activity.
        ToastUtils.show(activity, msg);
    }

    /**
     * Called from onCreate and onDestroy. It sets keepRootView back to true, undoing any
     * setKeepRootView(false).
     */
    private void resetState() {
        firstVisit = true;
        visible = false;
        rootView = null;
        keepRootView = true;
    }

    /**
     * 设置 Fragment view 缓存
     *
     * @param isKeep 是否缓存
     */
    protected void setKeepRootView(boolean isKeep) {
        // Read in onViewCreated to choose the view passed to super.
        keepRootView = isKeep;
    }

    /**
     * Fragment 可见性变化时触发
     *
     * @param isVisible 是否可见
     */
    protected void onUserVisible(boolean isVisible) {
        Log.i("fragment", "--->" + (isVisible ? "可见" : "不可见"));
        onVisibleChanged(isVisible);
        // On each show the arguments' codes go to onFragmentResult, with NO_CODE and 0 when the
        // arguments or keys are missing.
        if (isVisible) {
            Bundle bundle = getArguments();
            onFragmentResult(bundle, bundle != null ? bundle.getInt(REQUEST_CODE_KEY, NO_CODE) : NO_CODE, bundle != null ? bundle.getInt(RESULT_CODE_KEY, 0) : 0);
        }
    }

    /**
     * onUserVisible under the names some pages override (onVisibleChanged, onVisibilityChanged).
     */
    public void onVisibleChanged(boolean isVisibleToUser) {
        onVisibilityChanged(isVisibleToUser);
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
    }

    /**
     * 第一次可见时触发
     */
    protected void onFirstVisible() {
        Log.i("fragment", "--->第一次可见");
        readRequestCode();
    }

    /**
     * 是否可见
     *
     * @return true为可见
     */
    protected boolean isVisibleState() {
        return visible;
    }

    /**
     * 第一次可见时 ,如果是需要回传数据的页面,则进行数据接收、处理
     */
    private void readRequestCode() {
        Bundle bundle = getArguments();
        // Read once, at first visibility; later changes to the arguments do not update it.
        requestCode = (bundle != null ? bundle.getInt(REQUEST_CODE_KEY, NO_CODE) : NO_CODE);
        Logger.d("requestCode------>" + requestCode);
    }

    /**
     * 上一个页面放回的数据接收、处理
     *
     * @param bundle
     * @param requestCode
     * @param resultCode
     */
    public void onFragmentResult(Bundle bundle, int requestCode, int resultCode) {
        Logger.d("onFragmentResult------>" + resultCode + "<--->" + requestCode);
    }

    /**
     * These delegates go through activity, so they fail before onAttach.
     */
    public void openFragmentForResult(int fragmentId, int requestCode) {
        activity.openFragmentForResult(fragmentId, null, requestCode);
    }

    public void openFragmentForResult(int fragmentId, Bundle bundle, int requestCode) {
        activity.openFragmentForResult(fragmentId, bundle, requestCode);
    }

    public void openFragment(int fragmentId) {
        activity.openFragment(fragmentId, null);
    }

    public void openFragment(int fragmentId, Bundle bundle) {
        activity.openFragment(fragmentId, bundle, false);
    }

    public void openFragment(int fragmentId, Bundle bundle, boolean addBackStack) {
        activity.openFragment(fragmentId, bundle, addBackStack);
    }

    public void setResult(Bundle bundle) {
        // -1 is written as the result code, with the request code from the first visit, or NO_CODE
        // if there was none; bundle must not be null.
        bundle.putInt(RESULT_CODE_KEY, -1);
        bundle.putInt(REQUEST_CODE_KEY, requestCode);
        popFragment(bundle);
    }

    public void goBack() {
        // Skipped when the fragment is not added to an activity.
        if (isAdded()) activity.goBack();
    }

    public void popFragment(Bundle resultData) {
        if (isAdded()) {
            activity.popBackStack(resultData);
        }

    }

    protected abstract void initVariables();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void initOther();

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

}
