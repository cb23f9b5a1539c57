/*
 * Builds a tab layout of three TableViews in code, with no inflation. Every listener callback is
 * recorded as a letter followed by the tab's position: S for selected, U for unselected, R for
 * reselected. The expected string then shows the order of the calls, with the old tab unselected
 * before the new one is selected. It also shows which calls reach the listener at all.
 */
package com.tordanor.commonlibrary.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tab selection rule the tabbed screens rest on: taps tell the listener, selectTab only when asked. */
@RunWith(RobolectricTestRunner.class)
public class SlidingTabIndicatorLayoutTest {

    @Test
    public void selectionCallbacks() {
        Context context = RuntimeEnvironment.getApplication();
        SlidingTabIndicatorLayout layout = new SlidingTabIndicatorLayout(context, null);
        final StringBuilder events = new StringBuilder();
        layout.setOnTabSelectChangedListener(new SlidingTabIndicatorLayout.OnTabSelectChangedListener() {
            @Override
            public void onTabSelected(TableView tableView) {
                events.append("S").append(tableView.getPos());
            }

            @Override
            public void onTabUnselected(TableView tableView) {
                events.append("U").append(tableView.getPos());
            }

            @Override
            public void onTabReselected(TableView tableView) {
                events.append("R").append(tableView.getPos());
            }
        });
        TableView[] tabs = new TableView[3];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new TableView(context);
            layout.addTab(tabs[i]);
        }
        // -1 means no tab is selected, both before any selection and again after removeAllTabs.
        assertEquals(-1, layout.getSelectedPosition());
        // With false, tab 0 becomes selected without telling the listener, so the string stays
        // empty; tab 0 is still the current tab, which is why the first tap reports U0.
        layout.selectTab(0, false);
        assertEquals("", events.toString());
        tabs[2].performClick();
        tabs[2].performClick();
        // Worked through: the first tap on tab 2 gives U0S2, the second tap gives R2, and
        // setCurrentTab(1, true) gives U2S1.
        layout.setCurrentTab(1, true);
        assertEquals("U0S2R2U2S1", events.toString());
        assertEquals(1, layout.getSelectedPosition());
        // Only the new tab's view carries the selected state; the old tab's view is cleared.
        assertTrue(tabs[1].isSelected());
        assertFalse(tabs[2].isSelected());
        layout.removeAllTabs();
        assertEquals(-1, layout.getSelectedPosition());
    }
}
