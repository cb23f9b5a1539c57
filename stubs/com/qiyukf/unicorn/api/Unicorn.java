/*
 * Stand-in for Qiyu's customer-service SDK (com.qiyukf.unicorn.api): its chat server and sign-in
 * can't be had here, so opening the service window only says, in a toast, that it is not
 * available, and logs where it was asked from.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Unicorn {

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "openServiceActivity " + title + " from " + (source == null ? null : source.uri));
        Toast.makeText(context, title + "：客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
