/*
 * Static process-wide holder for the application context, the Application object, the main thread
 * and a main-looper Handler. It also tracks the currently resumed activity and keeps an
 * exit-request flag. init is the entry point: it stores the application context and Application
 * once, initializes the other managers in a fixed order, then records the calling thread as the
 * main thread and registers lifecycle callbacks. runOnMainThread and runOnMainThreadDelayed rely
 * on init having set mainThread and mainHandler first.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 全局应用程序上下文、引用、监听、状态管理等
 */
public final class AppContext {

    //应用程序上下文对象
    private static Context context;
    //应用程序引用
    private static Application application;
    //应用程序退出请求标识
    private static boolean exitRequested;
    //主线程
    private static Thread mainThread;
    //主线程Handler
    private static Handler mainHandler;
    //当前处于resumed状态的activity对象
    private static Activity currentActivity;

    /**
     * All members are static, so instances are never created.
     */
    private AppContext() {
    }

    /**
     * 初始化应用程序
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // The context fields are set before the managers are initialized. A second init call keeps
        // the first stored values but runs every manager init again.
        initContext(context);

        initApplication(context);

        PreferenceUtils.init(context);

        ApiManager.init();

        SvgImageLoader.init(context);

        AbManager.init(context);

        MainThread.init(context);
        ModuleManager.init(context);

        // runOnMainThread compares against this thread, so init is expected to be called on the
        // main thread.
        mainThread = Thread.currentThread();
        // Bound to the main looper no matter which thread calls init.
        mainHandler = new Handler(Looper.getMainLooper());

        // Skipped inside registerLifecycleCallbacks when initApplication could not obtain an
        // Application.
        registerLifecycleCallbacks(application);
    }

    /**
     * 初始化应用程序上下文
     *
     * @param context 应用程序上下文对象
     */
    private static void initContext(Context context) {
        // Only the first non-null context is kept; later calls leave it unchanged.
        if (AppContext.context == null) {

            // 确保获得的上下文对象一直都是Application Context
            if (context != null) {
                // Storing the application context keeps this static field from holding an activity
                // beyond its lifetime.
                AppContext.context = context.getApplicationContext();
            }
        }
    }

    /**
     * 初始化应用程序引用
     *
     * @param context 应用程序上下文对象
     */
    private static void initApplication(Context context) {
        // Stays null if the cast below fails, so a later init call tries again.
        if (application == null) {
            if (context == null) {
                return;
            }

            Application app = null;
            try {
                // A ClassCastException from an application context that is not an Application is
                // swallowed here, and application stays null.
                app = (Application) context.getApplicationContext();
            } catch (Exception e) {
            }

            if (app == null) {
                return;
            }

            AppContext.application = app;
        }
    }

    /**
     * 获取Application Context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 获取context，如果为空使用AppContext.context替代
     *
     * @param context 当前的context
     * @return 可以使用的context对象
     */
    public static Context getContextOrDefault(Context context) {
        // For example, passing null returns the stored application context, while passing an
        // activity returns that activity unchanged.
        return context != null ? context : AppContext.context;
    }

    /**
     * 获取Application
     *
     * @return Application对象
     */
    public static Application getApplication() {
        return application;
    }

    public static Handler getMainHandler() {
        // Lazily created so callers get a main-looper handler even before init has run.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 使Runnable在主线程中执行
     *
     * @param r runnable对象
     */
    public static void runOnMainThread(Runnable r) {
        // On the main thread the task runs synchronously before this method returns; on any other
        // thread it is queued on the main looper.
        if (Thread.currentThread() != mainThread) {
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * 在主线程中延迟执行
     *
     * @param r           任务
     * @param delayMillis 延迟的时间
     */
    public static void runOnMainThreadDelayed(Runnable r, long delayMillis) {
        // Always posted, even from the main thread, so the task never runs inline.
        mainHandler.postDelayed(r, delayMillis);
    }

    public static void disableLogging() {
        Logger.setDisabled(true);
        ErrorReporter.setDisabled(true);
    }

    /**
     * 请求应用退出
     */
    public static void requestExit() {
        // Only sets the flag; code that checks isExitRequested decides what to do.
        exitRequested = true;
    }

    /**
     * 应用是否正常等待退出状态
     *
     * @return true-应用程序正常退出；false-应用程序处于正常运行状态
     */
    public static boolean isExitRequested() {
        return exitRequested;
    }

    /**
     * 注册生命周期管理
     * @param application 应用程序引用
     */
    private static void registerLifecycleCallbacks(Application application){
        if (application != null){
            // Unregistering first keeps repeated init calls from registering the same callback
            // twice and receiving duplicate events.
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    //记录当前resumed的activity
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            // Only a resume sets this and only that activity's destroy clears it, so it can still
            // point to an activity that has since paused or stopped.
            currentActivity = activity;
        }
        @Override
        public void onActivityStopped(Activity activity) {
        }
        @Override
        public void onActivityStarted(Activity activity) {
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
        @Override
        public void onActivityPaused(Activity activity) {
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
            // Identity check: destroying a different activity leaves the tracked one in place.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 判断是否在相同的类activity中
     * @param activity 要比较的activity
     * @return 与当前activity类名相同时返回true
     */
    public static boolean isSameActivity(Activity activity) {
        if (activity == null || currentActivity == null){
            return false;
        }

        try{
            // Compares class names, so two different instances of the same activity class count as
            // the same.
            return currentActivity.getClass().getName().equals(activity.getClass().getName());
        } catch (Exception e){
            return false;
        }
    }

    /**
     * 获取版本名称
     * @return 版本名称
     */
    public static String getVersion() {
        // Hard-coded rather than read from the package info.
        return "1.0";
    }
}
