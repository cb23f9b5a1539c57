package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 常用跳转 Intent：应用市场、安装 APK、启动应用
 */
public final class IntentFactory {

    private IntentFactory() {
    }

    /**
     * 应用市场的详情页；marketPackage 非空时只交给该市场
     */
    public static Intent getMarketIntent(String packageName, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 安装 APK：文件经 FileProvider（authority）授权给安装程序读取
     */
    public static Intent createInstallIntent(File apk, String authority) {
        Context context = AppContext.getContext();
        Uri uri = FileProvider.getUriForFile(context, authority, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Intent getInstallIntent(File apk, String authority) {
        return createInstallIntent(apk, authority);
    }

    /**
     * 回到应用：打开 className 对应的页面，为空时打开启动页
     */
    public static Intent createLaunchIntent(String className) {
        Context context = AppContext.getContext();
        Intent intent;
        if (TextUtils.isEmpty(className)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent();
            }
        } else {
            intent = new Intent().setClassName(context, className);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
