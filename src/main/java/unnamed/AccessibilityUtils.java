package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

public final class AccessibilityUtils {
    private static final String TAG = "AccessibilityUtils";

    /**
     * Shared service used by every overload that takes no service argument. setService must be
     * called first, and the field keeps whatever was last set, including null.
     */
    private static AccessibilityService service;

    private AccessibilityUtils() {
    }

    public static AccessibilityService getService() {
        return AccessibilityUtils.service;
    }

    public static void setService(AccessibilityService service) {
        AccessibilityUtils.service = service;
    }

    /**
     * 判断辅助功能服务是否已启动，没有则跳转到设置中心
     */
    public static boolean isServiceEnabled() {
        // Passes the package name, so any enabled service whose component name contains this
        // package counts as enabled.
        return ensureServiceEnabled(AppContext.getContext().getPackageName());
    }

    /**
     * 判断辅助功能服务是否已启动，没有则跳转到设置中心
     */
    public static boolean ensureServiceEnabled(String service) {
        // Side effect: when the check fails this opens the system accessibility settings and still
        // returns false, so callers should not call it in a loop.
        if (!AccessibilityUtils.isAccessibilityServiceEnabled(service)) {
            //服务未开启，跳转到辅助功能设置页引导用户开启
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);

            return false;
        }

        return true;
    }

    /**
     * 判断辅助功能是否开启
     */
    public static boolean isAccessibilityServiceEnabled(String service) {
        int accessibilityEnabled;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    AppContext.getContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            Logger.e(TAG, e, "isAccessibilitySettingsOn - Settings.Secure.ACCESSIBILITY_ENABLED");
            // A missing setting is treated as accessibility switched off, so the method returns
            // false rather than throwing.
            accessibilityEnabled = 0;
        }

        if (accessibilityEnabled == 1) {
            try {
                // The setting is a colon-separated list of component names, e.g.
                // "com.example.app/.MyService:com.other/.Svc".
                String settingValue = Settings.Secure.getString(
                        AppContext.getContext().getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

                if (settingValue != null) {
                    // Case-insensitive substring match, so "com.example.app" matches
                    // "com.example.app/.MyService". A null setting falls through to false.
                    return settingValue.toLowerCase().contains(service.toLowerCase());
                }
            } catch (Exception e) {
                Logger.e(TAG, e, "isAccessibilitySettingsOn - Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES");
            }
        }

        return false;
    }

    public static void logEvent(AccessibilityEvent event) {
        logEvent(event, TAG);
    }

    /**
     * 将事件记录到日志
     */
    public static void logEvent(AccessibilityEvent event, String tag) {
        // Checked first so nothing is built or logged when debug logging is off.
        if (!Logger.isDebugEnabled())
            return;

        Logger.d(tag, "-------------------------------------------------------------");

        int eventType = event.getEventType();

        Logger.d(tag, "packageName:" + event.getPackageName());
        Logger.d(tag, "source:" + event.getSource());
        Logger.d(tag, "source class:" + event.getClassName());
        Logger.d(tag, "event type(int):" + eventType);

        // Types not listed here are logged only by their numeric value above.
        switch (eventType) {
            case AccessibilityEvent.TYPE_GESTURE_DETECTION_END:
                Logger.d(tag, "event type:TYPE_GESTURE_DETECTION_END");
                break;
            case AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED:
                Logger.d(tag, "event type:TYPE_NOTIFICATION_STATE_CHANGED");
                break;
            case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED:
                Logger.d(tag, "event type:TYPE_VIEW_ACCESSIBILITY_FOCUSED");
                break;
            case AccessibilityEvent.TYPE_VIEW_CLICKED:
                Logger.d(tag, "event type:TYPE_VIEW_CLICKED");
                break;
            case AccessibilityEvent.TYPE_GESTURE_DETECTION_START:
                Logger.d(tag, "event type:TYPE_GESTURE_DETECTION_START");
                break;
            case AccessibilityEvent.TYPE_VIEW_SCROLLED:
                Logger.d(tag, "event type:TYPE_VIEW_SCROLLED");
                break;
            case AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED:
                Logger.d(tag, "event type:TYPE_VIEW_TEXT_CHANGED");
                break;
            case AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED:
                Logger.d(tag, "event type:TYPE_VIEW_TEXT_SELECTION_CHANGED");
                break;
            case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
                Logger.d(tag, "event type:TYPE_WINDOW_CONTENT_CHANGED");
                break;
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                Logger.d(tag, "event type:TYPE_WINDOW_STATE_CHANGED");
                break;
        }

        for (CharSequence text : event.getText()) {
            Logger.d(tag, "text:" + text);
        }

        Logger.d(tag, "-------------------------------------------------------------");
    }

    /**
     * 根据节点文本查找对应节点对象
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static List<AccessibilityNodeInfo> findNodesByText(String text) {
        return findNodesByText(AccessibilityUtils.service, text);
    }

    /**
     * 根据节点文本查找对应节点对象
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static List<AccessibilityNodeInfo> findNodesByText(AccessibilityService service, String text) {
        // Requires a non-null service; the one-argument overload passes the shared field.
        AccessibilityNodeInfo rootNodeInfo = service.getRootInActiveWindow();

        // Returns null, not an empty list, when there is no active window, so callers must check
        // for null. findNodesByTextAndClass returns an empty list instead.
        if (rootNodeInfo == null)
            return null;

        // The platform matches by case-insensitive containment, so "OK" also finds "Look".
        return rootNodeInfo.findAccessibilityNodeInfosByText(text);
    }

    /**
     * 根据控件ID查找对应节点对象
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static List<AccessibilityNodeInfo> findNodesByViewId(String viewId) {
        return findNodesByViewId(AccessibilityUtils.service, viewId);
    }

    /**
     * 根据控件ID查找对应节点对象
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static List<AccessibilityNodeInfo> findNodesByViewId(AccessibilityService service, String viewId) {
        AccessibilityNodeInfo rootNodeInfo = service.getRootInActiveWindow();

        // Same null contract as findNodesByText.
        if (rootNodeInfo == null)
            return null;

        // viewId must be the fully qualified resource name, e.g. "com.example.app:id/button".
        return rootNodeInfo.findAccessibilityNodeInfosByViewId(viewId);
    }

    /**
     * 根据节点文本和节点的完整名称查找对应节点对象
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static List<AccessibilityNodeInfo> findNodesByTextAndClass(String text, String className) {
        return AccessibilityUtils.findNodesByTextAndClass(AccessibilityUtils.service, text, className);
    }

    /**
     * 根据节点文本和节点的完整名称查找对应节点对象
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static List<AccessibilityNodeInfo> findNodesByTextAndClass(AccessibilityService service,
                                                                      String text,
                                                                      String className) {
        // Never returns null: the list is empty when there is no active window or nothing matches.
        List<AccessibilityNodeInfo> retNodeInfos = new ArrayList<>();
        AccessibilityNodeInfo rootNodeInfo = service.getRootInActiveWindow();

        if (rootNodeInfo == null)
            return retNodeInfos;

        List<AccessibilityNodeInfo> nodeInfos = rootNodeInfo.findAccessibilityNodeInfosByText(text);

        for (int i = 0; i < nodeInfos.size(); i++) {
            AccessibilityNodeInfo info = nodeInfos.get(i);

            // Exact match on the full class name, e.g. "android.widget.Button"; disabled nodes are
            // dropped.
            if (info.getClassName().equals(className) && info.isEnabled()) {
                retNodeInfos.add(info);
            }
        }

        return retNodeInfos;
    }

    /**
     * 点击控件
     */
    public static boolean clickNode(AccessibilityNodeInfo nodeInfo) {
        // Only clickable nodes are tried; a null or non-clickable node returns false without any
        // action.
        if (nodeInfo != null && nodeInfo.isClickable()) {
            return performNodeAction(nodeInfo, AccessibilityNodeInfo.ACTION_CLICK);
        }

        return false;
    }

    /**
     * 点击控件
     *
     * @param traverse 当不可点击时，是否向上遍历父控件进行点击
     */
    public static void clickNode(AccessibilityNodeInfo nodeInfo, boolean traverse) {
        // success_break is false here, so the upward walk stops after the first ancestor that
        // clicks successfully.
        clickNode(nodeInfo, traverse, false);
    }

    /**
     * 点击控件
     *
     * @param traverse      当不可点击时，是否向上遍历父控件进行点击
     * @param success_break 为 false 时，向上遍历父控件进行点击会在第一次点击成功后就中止
     */
    public static void clickNode(AccessibilityNodeInfo nodeInfo, boolean traverse, boolean success_break) {
        // In traverse mode nodeInfo must not be null. A clickable node is clicked directly and its
        // ancestors are never tried.
        if (traverse == true) {
            if (nodeInfo.isClickable()) {
                nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            } else {
                AccessibilityNodeInfo parent = nodeInfo.getParent();

                // A non-clickable ancestor makes clickNode return false, so the walk skips it and
                // continues toward the root.
                while (parent != null) {
                    boolean bClicked = AccessibilityUtils.clickNode(parent);
                    // With success_break true, every clickable ancestor up to the root gets
                    // clicked.
                    if (bClicked && !success_break) {
                        break;
                    }
                    parent = parent.getParent();
                }
            }
        } else {
            AccessibilityUtils.clickNode(nodeInfo);
        }
    }

    /**
     * 长按控件
     */
    public static boolean longClickNode(AccessibilityNodeInfo nodeInfo) {
        if (nodeInfo != null && nodeInfo.isClickable()) {
            return performNodeAction(nodeInfo, AccessibilityNodeInfo.ACTION_LONG_CLICK);
        }

        return false;
    }

    /**
     * 长按控件
     *
     * @param traverse 当不可点击时，是否向上遍历父控件进行长按
     */
    public static void longClickNode(AccessibilityNodeInfo nodeInfo, boolean traverse) {
        // success_break is false here, so the upward walk stops after the first ancestor that
        // long-presses successfully.
        longClickNode(nodeInfo, traverse, false);
    }

    /**
     * 长按控件
     *
     * @param traverse      当不可点击时，是否向上遍历父控件进行长按
     * @param success_break 为 false 时，向上遍历父控件进行长按会在第一次长按成功后就中止
     */
    public static void longClickNode(AccessibilityNodeInfo nodeInfo, boolean traverse, boolean success_break) {
        if (traverse == true) {
            if (nodeInfo.isClickable()) {
                nodeInfo.performAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
            } else {
                AccessibilityNodeInfo parent = nodeInfo.getParent();

                // Same walk as clickNode: non-clickable ancestors are skipped on the way to the
                // root.
                while (parent != null) {
                    boolean bClicked = AccessibilityUtils.longClickNode(parent);
                    if (bClicked && !success_break) {
                        break;
                    }
                    parent = parent.getParent();
                }
            }
        } else {
            AccessibilityUtils.longClickNode(nodeInfo);
        }
    }

    /**
     * 返回键
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean pressBack() {
        return performGlobalAction(AccessibilityUtils.service, AccessibilityService.GLOBAL_ACTION_BACK);
    }

    /**
     * 返回键
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean pressBack(AccessibilityService service) {
        return performGlobalAction(service, AccessibilityService.GLOBAL_ACTION_BACK);
    }

    /**
     * HOME键
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean pressHome() {
        return performGlobalAction(AccessibilityUtils.service, AccessibilityService.GLOBAL_ACTION_HOME);
    }

    /**
     * HOME键
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean pressHome(AccessibilityService service) {
        return performGlobalAction(service, AccessibilityService.GLOBAL_ACTION_HOME);
    }

    /**
     * 电源键
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean showPowerDialog() {
        return performGlobalAction(AccessibilityUtils.service, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
    }

    /**
     * 电源键
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean showPowerDialog(AccessibilityService service) {
        return performGlobalAction(service, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
    }

    /**
     * 锁屏
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean lockScreen() {
        return performGlobalAction(AccessibilityUtils.service, AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
    }

    /**
     * 锁屏
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean lockScreen(AccessibilityService service) {
        return performGlobalAction(service, AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
    }

    /**
     * 截屏
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean takeScreenshot() {
        return performGlobalAction(AccessibilityUtils.service, AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
    }

    /**
     * 截屏
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean takeScreenshot(AccessibilityService service) {
        return performGlobalAction(service, AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
    }

    /**
     * 显示通知
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean showNotifications() {
        return performGlobalAction(AccessibilityUtils.service, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
    }

    /**
     * 显示通知
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean showNotifications(AccessibilityService service) {
        return performGlobalAction(service, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
    }

    /**
     * 最近任务
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean showRecents() {
        return performGlobalAction(AccessibilityUtils.service, AccessibilityService.GLOBAL_ACTION_RECENTS);
    }

    /**
     * 最近任务
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean showRecents(AccessibilityService service) {
        return performGlobalAction(service, AccessibilityService.GLOBAL_ACTION_RECENTS);
    }

    /**
     * Toggles the split screen mode
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean toggleSplitScreen() {
        return performGlobalAction(AccessibilityUtils.service, AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
    }

    /**
     * Toggles the split screen mode
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean toggleSplitScreen(AccessibilityService service) {
        return performGlobalAction(service, AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
    }

    /**
     * Shows the quick settings.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean showQuickSettings() {
        return performGlobalAction(AccessibilityUtils.service, AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
    }

    /**
     * Shows the quick settings.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean showQuickSettings(AccessibilityService service) {
        return performGlobalAction(service, AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
    }

    /**
     * 执行节点操作
     */
    public static boolean performNodeAction(AccessibilityNodeInfo nodeInfo, int action) {
        // A null node yields false rather than an exception.
        if (nodeInfo != null) {
            return nodeInfo.performAction(action);
        }

        return false;
    }

    /**
     * 执行全局操作
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean performGlobalAction(AccessibilityService service, int action) {
        // Returns false instead of throwing when no service has been set, so the no-argument
        // variants do nothing before setService.
        if (service != null) {
            return service.performGlobalAction(action);
        }

        return false;
    }
}
