package com.qualazo.shebao.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.qualazo.shebao.ui.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J32 push receiver and service, J33 WeChat callback. */
@RunWith(RobolectricTestRunner.class)
public class PushAndCallbackTest {

    @Test
    public void weChatCallbackStartsThroughTheAlias() {
        Intent intent = new Intent().setClassName("com.qualazo.shebao", "com.qualazo.shebao.wxapi.WXEntryActivity");
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(WXEntryActivity.class.getName(), info.targetActivity);

        Activity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
