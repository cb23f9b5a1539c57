/*
 * Shows a short toast through the context that AppContext.getContextOrDefault picks, and shows
 * nothing when that is null; showToast only forwards.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence msg) {
        Context ctx = AppContext.getContextOrDefault(context);
        if (ctx != null) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }
}
