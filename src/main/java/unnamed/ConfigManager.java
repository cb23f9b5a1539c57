/*
 * Lazily creates one process-wide ConfigManager and, on the first getConfig, one Config that reads
 * the installed package's version name and code through PackageManager. Both lazy steps are
 * synchronized, so concurrent first callers share a single instance. AppContext must already hold
 * a context before the first getConfig, because the Config is built once and never refreshed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用配置：从安装包读出的版本信息
 */
public final class ConfigManager {
    private static ConfigManager instance;
    private Config config;

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public synchronized Config getConfig() {
        if (config == null) {
            // Built only once, so if the package lookup fails, the empty version name and version
            // code 0 stay for the rest of the process.
            config = new Config(AppContext.getContext());
        }
        return config;
    }

    public static final class Config {
        private String versionName = "";
        private int versionCode;

        Config(Context context) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // PackageInfo.versionName may be null; mapping it to an empty string keeps
                // getVersionName and getVersion non-null.
                versionName = info.versionName == null ? "" : info.versionName;
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                ErrorReporter.report("ConfigManager", e, "getPackageInfo");
            }
        }

        public String getVersionName() {
            return versionName;
        }

        /**
         * 与 getVersionName 相同
         */
        public String getVersion() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
