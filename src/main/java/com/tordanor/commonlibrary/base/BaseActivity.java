/*
 * Base for activities paired with an MVP presenter. onCreate calls the subclass hooks in a fixed
 * order and attaches the presenter; onDestroy detaches it. Every live instance sits in a static
 * list in creation order, which the static helpers copy to finish all or other activities or to
 * find the newest. A separate static field holds the activity between start and pause. Fragment
 * navigation goes through showFragment, which finds a fragment by its id tag or builds it through
 * the app's RouteHelp class, then adds it when the host is RouteActivity or else starts the
 * default host activity with the id.
 */
package com.tordanor.commonlibrary.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.tordanor.commonlibrary.R;
import com.tordanor.commonlibrary.ui.router.RouteActivity;
import com.tordanor.commonlibrary.ui.web.WebActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ConfigUtils;
import unnamed.ContextCleaner;
import unnamed.MvpContract;
import unnamed.ToastUtils;

public abstract class BaseActivity<P extends MvpContract.MvpPresenter> extends AppCompatActivity implements MvpContract.MvpView {

    /**
     * Order follows onCreate, so the last entry is the newest live activity; the static helpers
     * iterate a copy taken under its lock.
     */
    protected static final List<BaseActivity> activityStack = new LinkedList<>();
    /**
     * Set in onStart and onResume and cleared in onPause, so it is null from an activity's onPause
     * until another BaseActivity starts or resumes.
     */
    public static BaseActivity currentActivity;

    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVariables (or, where createsPresenterFirst, initPresenter) must assign presenter;
        // attachView is called on it right after setContentView.
        initVariables();
        if (createsPresenterFirst()) initPresenter();
        setContentView(getLayoutId());
        presenter.attachView(this);
        // Added before the init hooks run, so getTopActivity already returns this activity inside
        // them.
        activityStack.add(this);
        initView();
        initListener();
        initData();
        // By default initPresenter runs near the end: after initView, initListener and initData,
        // and just before initOther.
        if (!createsPresenterFirst()) initPresenter();
        initOther();
    }

    /**
     * True where initPresenter creates the presenter: it then runs once, before attachView.
     */
    protected boolean createsPresenterFirst() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        currentActivity = this;
    }

    @Override
    public void onResume() {
        currentActivity = this;
        super.onResume();
    }

    @Override
    public void onPause() {
        currentActivity = null;
        super.onPause();

    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        synchronized (activityStack) {
            activityStack.remove(this);
        }
        ContextCleaner.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public boolean isDebugMode() {
        return ConfigUtils.isDebug();
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtils.show(BaseActivity.this, msg);
    }

    @Override
    public void showError(int code, String msg) {
        onError(code, msg);
    }

    /**
     * Iterates a copy, so onDestroy removing entries from activityStack cannot change the list
     * mid-loop; finish only requests the close.
     */
    public static void finishAll() {
        List<BaseActivity> copy;
        synchronized (activityStack) {
            copy = new ArrayList<BaseActivity>(activityStack);
        }
        for (BaseActivity activity : copy) {
            activity.finish();
        }
    }

    public static void finishOthers(BaseActivity activity) {
        List<BaseActivity> copy;
        synchronized (activityStack) {
            copy = new ArrayList<BaseActivity>(activityStack);
        }
        for (BaseActivity a : copy) {
            // Compared by identity, so only that exact instance stays open.
            if (a != activity) a.finish();
        }
    }

    /**
     * True while at least one BaseActivity is between its onCreate and its onDestroy.
     */
    public static boolean hasActivities() {
        return !(activityStack.size() <= 0);
    }

    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Returns the most recently created live activity, or null when the list is empty. This need
     * not be the foreground one, which is tracked in currentActivity.
     */
    public static BaseActivity getTopActivity() {
        List<BaseActivity> copy;
        synchronized (activityStack) {
            copy = new ArrayList<BaseActivity>(activityStack);
        }
        BaseActivity result = null;
        if (copy.size() > 0) {
            result = copy.get(copy.size() - 1);
        }

        return result;
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    public void exitApp() {
        finishAll();
        // The process is killed right after finish is requested, so the activities' onDestroy may
        // never run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    protected abstract void initVariables();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void initPresenter();

    protected abstract void initOther();

    /**
     * Extras are added only for a non-null bundle.
     */
    public void openActivity(Class target, Bundle bundle) {
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * WebActivity receives the address under the "url" key.
     */
    public void openWeb(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        openActivity(WebActivity.class, bundle);
    }

    /**
     * 以请求码打开 fragment
     *
     * @param fragmentId  fragment id
     * @param requestCode 请求码
     */
    public void openFragmentForResult(int fragmentId, int requestCode) {
        openFragmentForResult(fragmentId, null, requestCode);
    }

    public void openFragmentForResult(int fragmentId, Bundle bundle, int requestCode) {
        // A null bundle is replaced, so the request code always travels in the fragment arguments,
        // where BaseFragment reads it on first visibility.
        if (bundle == null) bundle = new Bundle();
        bundle.putInt(BaseFragment.REQUEST_CODE_KEY, requestCode);
        showFragment(fragmentId, bundle, false, requestCode);
    }

    public void openFragment(int fragmentId) {
        openFragment(fragmentId, null);
    }

    public void openFragment(int fragmentId, Bundle bundle) {
        openFragment(fragmentId, bundle, false);
    }

    public void openFragment(int fragmentId, Bundle bundle, boolean addBackStack) {
        showFragment(fragmentId, bundle, addBackStack, BaseFragment.NO_CODE);
    }

    /**
     * requestCode == -1 means no result is wanted; any other value is used as the request code.
     * addBackStack is not read here. Inside RouteActivity, the fragment is added to
     * R.id.fragment_content with its id as both tag and back stack name, and only if not already
     * added. Other hosts start getDefaultActivityClass with the id under "fragment_id_tip". An
     * unknown id throws even on that path.
     */
    public void showFragment(int fragmentId, Bundle bundle, boolean addBackStack, int requestCode) {
        BaseFragment fragment = findOrCreateFragment(fragmentId);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (this instanceof RouteActivity) {
                fragment.setArguments(bundle);
                if (!fragment.isAdded()) {
                    // Tagging with the id lets findOrCreateFragment return this instance on later
                    // calls instead of building a new one.
                    transaction.add(R.id.fragment_content, fragment, fragmentId + "");
                    transaction.addToBackStack(fragmentId + "");
                    transaction.commit();
                }
            } else {
                if (bundle != null) {
                    // The caller's bundle is written to, so it carries fragment_id_tip afterwards.
                    bundle.putInt("fragment_id_tip", fragmentId);
                    boolean needResult = (requestCode != BaseFragment.NO_CODE);
                    if (needResult)
                        openActivityForResult(getDefaultActivityClass(), bundle, requestCode);
                    else openActivity(getDefaultActivityClass(), bundle);
                } else {
                    Bundle newBundle = new Bundle();
                    newBundle.putInt("fragment_id_tip", fragmentId);
                    boolean needResult = (requestCode != BaseFragment.NO_CODE);
                    if (needResult)
                        openActivityForResult(getDefaultActivityClass(), newBundle, requestCode);
                    else openActivity(getDefaultActivityClass(), newBundle);
                }
            }
        } else {
            throw new IllegalArgumentException("找不到fragmentID = " + fragmentId + "的fragment");
        }
    }

    public void goBack() {
        popBackStack(null);
    }

    public void popBackStack(Bundle resultData) {
        // Pops the top back stack entry; FragmentManager carries this out asynchronously.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * The id's string form is the tag that showFragment adds fragments under, so an added fragment
     * is reused. Otherwise the app package's ui.router.RouteHelp must have a public no-argument
     * constructor and a getFragment(int) method. A null from it makes showFragment throw.
     */
    public BaseFragment findOrCreateFragment(int fragmentId) {
        BaseFragment fragment = null;
        try {
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentId + "");
            if (fragment == null) {
                // 通过 {包名}.ui.router.RouteHelp 反射创建 fragment
                Class<?> cls = Class.forName(getPackageName() + ".ui.router.RouteHelp");
                Method method = cls.getMethod("getFragment", int.class);
                Object obj = cls.newInstance();
                fragment = (BaseFragment) method.invoke(obj, fragmentId);

            }
            if (fragment != null) {
                Log.e("fragment", "go------->" + fragment.getClass().getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {

            // Returning from finally also ends any exception not caught above, such as a failed
            // cast, so failures here come out as null.
            return fragment;
        }
    }

    /**
     * The host that showFragment starts when this activity is not a RouteActivity; subclasses can
     * return another.
     */
    protected Class getDefaultActivityClass() {
        return RouteActivity.class;
    }
}
