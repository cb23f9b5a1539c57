package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用偏好设置（SharedPreferences "shebao_prefs"）
 */
public final class PreferenceUtils {
    private static final String NAME = "shebao_prefs";
    private static SharedPreferences preferences;

    private PreferenceUtils() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (preferences == null) {
            init(AppContext.getContext());
        }
        return preferences;
    }

    /**
     * 没有存过时为 false
     */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    /**
     * 没有存过时为 null
     */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    /**
     * 没有存过时为 defValue
     */
    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * 按值的类型保存：Boolean、Integer、Long、Float，其余存为字符串；null 删除该项
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
