/*
 * Opens the shebao route activity with a fragment id, then runs a result round trip between two
 * routed fragments. Each fragment is found by its id used as a tag, and RouteHelp gives the class
 * expected for each id. A result from the inner fragment lands in the opener's arguments along
 * with the request code and RESULT_OK. A result from the first fragment finishes the activity and
 * passes the same bundle back as extras on its result intent.
 */
package com.tordanor.commonlibrary.ui.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.qualazo.shebao.ui.router.RouteHelp;
import com.qualazo.shebao.ui.router.SbRouteActivity;
import com.tordanor.commonlibrary.base.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4: a route activity shows the fragment of its id; a result set by a routed fragment comes back. */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    @Test
    public void routesByIdAndReturnsResults() {
        // The id travels in the fragment_id_tip extra, and 108 becomes the fragment tag "108",
        // which is how the fragment is looked up below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SbRouteActivity.class).putExtra("fragment_id_tip", 108);
        SbRouteActivity activity = Robolectric.buildActivity(SbRouteActivity.class, intent).setup().get();
        BaseFragment first = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag("108");
        assertEquals(new RouteHelp().getFragment(108).getClass(), first.getClass());

        // The first page asks another page (102) for a result; that page answers and closes.
        first.openFragmentForResult(102, 7);
        // Fragment transactions are committed asynchronously, so the looper must idle before
        // fragment 102 can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment second = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag("102");
        assertEquals(new RouteHelp().getFragment(102).getClass(), second.getClass());
        Bundle answer = new Bundle();
        answer.putString("city", "杭州");
        second.setResult(answer);
        // setResult removes the second fragment, and this idle lets that happen; afterwards the
        // opener's arguments hold request code 7, RESULT_OK and every key from the answer bundle.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isAdded());
        assertEquals(7, first.getArguments().getInt(BaseFragment.REQUEST_CODE_KEY));
        assertEquals(Activity.RESULT_OK, first.getArguments().getInt(BaseFragment.RESULT_CODE_KEY));
        assertEquals("杭州", first.getArguments().getString("city"));

        // The last page's result goes back to the activity that opened the route.
        first.setResult(answer);
        // No idle is needed here: answering from the only remaining fragment marks the activity as
        // finishing at once and sets its result.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("杭州", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }
}
