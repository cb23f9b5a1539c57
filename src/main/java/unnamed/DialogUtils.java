/*
 * Builds platform AlertDialogs without showing them: a two-button confirm dialog whose positive
 * button forwards to a ConfirmListener, and a one-button tip dialog. showConfirmDialog and
 * createDialog are plain aliases, so showConfirmDialog does not show anything either and callers
 * must still call show.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认框与提示框（返回未显示的对话框，由调用方 show）
 */
public final class DialogUtils {

    /**
     * 确认按钮的回调
     */
    public interface ConfirmListener {
        void onConfirm(DialogInterface dialog);
    }

    private DialogUtils() {
    }

    /**
     * 标题、内容、取消和确认两个按钮；取消只关闭，确认关闭并回调 listener
     */
    public static Dialog createConfirmDialog(Context context, String title, String message,
                                             String cancelText, String confirmText, final ConfirmListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after this click, so the listener need not
                        // dismiss it; a null listener just closes the dialog.
                        if (listener != null) {
                            listener.onConfirm(dialog);
                        }
                    }
                })
                .create();
    }

    public static Dialog showConfirmDialog(Context context, String title, String message,
                                           String cancelText, String confirmText, ConfirmListener listener) {
        // Returns the built dialog unshown; the caller still has to call show on it.
        return createConfirmDialog(context, title, message, cancelText, confirmText, listener);
    }

    /**
     * 标题、内容和一个关闭按钮
     */
    public static Dialog createTipDialog(Context context, String title, String message, String buttonText) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .create();
    }

    public static Dialog createDialog(Context context, String title, String message, String buttonText) {
        return createTipDialog(context, title, message, buttonText);
    }
}
