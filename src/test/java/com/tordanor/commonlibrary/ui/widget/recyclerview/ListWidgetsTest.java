/*
 * Tests the recycler view widgets, two popups and two legacy forms, each on views that are
 * measured and laid out by hand rather than attached to a window. Row is an ExpandableItem with a
 * name and children. Rows is a minimal adapter whose names() lists the data rows in order.
 * Recorder is a Canvas that keeps what the decorations draw, so their rectangles, colours, clips
 * and text can be compared. The list helpers fill Rows, attach an optional decoration and run one
 * layout pass, and tests run layout again after each adapter change so that holders found by
 * position match the data.
 */
package com.tordanor.commonlibrary.ui.widget.recyclerview;

import static android.support.v7.widget.helper.ItemTouchHelper.DOWN;
import static android.support.v7.widget.helper.ItemTouchHelper.LEFT;
import static android.support.v7.widget.helper.ItemTouchHelper.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.FormDataResponse;
import com.tordanor.commonlibrary.adapter.ExpandableRecyclerAdapter;
import com.tordanor.commonlibrary.ui.web.WebActivity;
import com.tordanor.commonlibrary.ui.widget.recyclerview.dragsortrecyclerView.ItemTouchHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.ExpandableItem;
import unnamed.IdCardForm;
import unnamed.MenuPopupWindow;
import unnamed.ResourceUtils;
import unnamed.SocialCardForm;
import unnamed.SwipeDeleteDecorator;
import unnamed.VerificationPopup;

/** J38: dividers, drag and swipe, swipe-to-delete drawing, expandable rows, the menu popup; J41's SMS popup and legacy form. */
@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {

    /**
     * The children are handed to ExpandableItem as a list; a row built with none is a leaf.
     */
    static class Row extends ExpandableItem {
        final String name;

        Row(String name, Row... children) {
            super(Arrays.asList(children));
            this.name = name;
        }
    }

    /**
     * Every item is a 100 by 100 TextView, so in a vertical list each row is 100 px tall and row
     * positions follow from that plus decoration offsets.
     */
    static class Rows extends ExpandableRecyclerAdapter<Row> {
        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, int type, Row info) {
        }

        /**
         * Joins the names in the adapter's datas with spaces; header, foot and load-more views are
         * not Rows, so they never appear here.
         */
        String names() {
            StringBuilder names = new StringBuilder();
            for (Row row : datas) {
                names.append(names.length() == 0 ? "" : " ").append(row.name);
            }
            return names.toString();
        }
    }

    /**
     * Only the overridden calls are recorded; any other drawing goes to the plain Canvas.
     */
    static class Recorder extends Canvas {
        final List<Rect> rects = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        /**
         * clip is the latest clipRect; painted is the clip in force at the latest drawColor, which
         * shows the area the colour filled.
         */
        Rect clip, painted;
        String text;
        int color;

        @Override
        public void drawRect(float l, float t, float r, float b, Paint paint) {
            rects.add(new Rect((int) l, (int) t, (int) r, (int) b));
            colors.add(paint.getColor());
        }

        @Override
        public void drawRect(RectF r, Paint paint) {
            // The RectF form goes through the float form, so both forms are recorded the same way.
            drawRect(r.left, r.top, r.right, r.bottom, paint);
        }

        @Override
        public boolean clipRect(int l, int t, int r, int b) {
            clip = new Rect(l, t, r, b);
            return true;
        }

        @Override
        public void drawColor(int color) {
            this.color = color;
            painted = clip;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Keeps only the text and its baseline y, as "text,y", which the swipe-delete test
            // parses back.
            this.text = text + "," + (int) y;
        }
    }

    /**
     * Adds count rows named r0, r1 and so on before setting the adapter, then runs one layout at
     * the given size.
     */
    private static RecyclerView list(RecyclerView.LayoutManager manager, Rows rows, int count, int width, int height,
                                     RecyclerView.ItemDecoration decoration) {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        view.setLayoutManager(manager);
        for (int i = 0; i < count; i++) {
            rows.addItem(i, new Row("r" + i));
        }
        view.setAdapter(rows);
        if (decoration != null) {
            view.addItemDecoration(decoration);
        }
        layout(view, width, height);
        return view;
    }

    private static RecyclerView list(Rows rows, int count) {
        return list(new LinearLayoutManager(RuntimeEnvironment.getApplication()), rows, count, 100, 500, null);
    }

    /**
     * Exact measure specs and a layout at the origin make child positions depend only on item
     * sizes and decoration offsets.
     */
    private static void layout(RecyclerView view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void dividerItemDecorationOffsetsAndDrawsBetweenRows() {
        // Vertical, a 4 px green line, and position 1 in the exclusion array.
        DividerItemDecoration divider = new DividerItemDecoration(null, LinearLayoutManager.VERTICAL, 4, 0xFF00FF00, new int[]{1});
        RecyclerView view = list(new LinearLayoutManager(null), new Rows(), 3, 100, 500, divider);
        assertEquals(204, view.getChildAt(2).getTop());
        Recorder canvas = new Recorder();
        divider.onDrawOver(canvas, view, null);
        assertEquals(Arrays.asList(new Rect(0, 100, 100, 104), new Rect(0, 304, 100, 308)), canvas.rects);

        // a horizontal list gets vertical lines, with room for them right of each item
        divider = new DividerItemDecoration(null, LinearLayoutManager.HORIZONTAL, 4, 0xFF00FF00, null);
        view = list(new LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false), new Rows(), 2, 500, 100, divider);
        canvas = new Recorder();
        divider.onDrawOver(canvas, view, null);
        assertTrue(canvas.rects.contains(new Rect(100, 0, 104, 100)));
        assertEquals(104, view.getChildAt(1).getLeft());

        // scrolled to item 1: lines follow adapter positions (item 0 excluded, only the adapter's last item skipped)
        divider = new DividerItemDecoration(null, LinearLayoutManager.VERTICAL, 4, 0xFF00FF00, new int[]{0}, true);
        LinearLayoutManager manager = new LinearLayoutManager(null);
        view = list(manager, new Rows(), 10, 100, 250, divider);
        manager.scrollToPositionWithOffset(1, 0);
        layout(view, 100, 250);
        canvas = new Recorder();
        divider.onDrawOver(canvas, view, null);
        // Worked through: after the scroll, r1, r2 and r3 sit at 0, 104 and 208. Each gets a line,
        // because none of them is position 0 or the adapter's last item (9). That includes r3,
        // whose line at 308..312 falls below the 250 px view.
        assertEquals(Arrays.asList(new Rect(0, 100, 100, 104), new Rect(0, 204, 100, 208), new Rect(0, 308, 100, 312)), canvas.rects);
    }

    @Test
    public void gridDividersFollowAdapterRowsWhenScrolled() {
        for (boolean edges : new boolean[]{true, false}) {
            // Both edge settings run the same checks, so each assertion shows what the flag
            // changes.
            DividerGridItemDecoration grid = new DividerGridItemDecoration(null, edges, null, 0, 2, 2, 0xFF0000FF);
            GridLayoutManager manager = new GridLayoutManager(null, 2);
            RecyclerView view = list(manager, new Rows(), 6, 204, 150, grid);
            Rect first = new Rect();
            grid.getItemOffsets(first, 0, view);
            // For item 0, edges give 2 px on every side; without edges only the right and bottom
            // keep 2 px, so there is no outer top or left border.
            assertEquals(edges ? new Rect(2, 2, 2, 2) : new Rect(0, 0, 2, 2), first);
            manager.scrollToPositionWithOffset(2, 0);
            layout(view, 204, 150);
            // Six items in two columns make the rows {r0,r1}, {r2,r3}, {r4,r5}. After scrolling,
            // child 0 is r2 in the middle row and child 2 is r4 in the last row, so the check
            // below depends on adapter rows and not on child indices.
            assertEquals(2, manager.findFirstVisibleItemPosition());
            Recorder canvas = new Recorder();
            grid.onDraw(canvas, view, null);
            // the middle row always has a line below, the last row only with edges
            for (View row : new View[]{view.getChildAt(0), view.getChildAt(2)}) {
                // The expected line is as wide as the row plus the 2 px line width and 2 px tall,
                // starting at the row's bottom.
                Rect below = new Rect(row.getLeft(), row.getBottom(), row.getRight() + 2, row.getBottom() + 2);
                assertEquals(row == view.getChildAt(0) || edges, canvas.rects.contains(below));
            }
        }

        // with two drawables, every upright strip (left and right) is drawn with the vertical one
        DividerGridItemDecoration grid = new DividerGridItemDecoration(RuntimeEnvironment.getApplication(), true, null, 4,
                R.drawable.ic_pop_left, R.drawable.ic_pop_right);
        // With a context and two drawable ids, two items give eight strips. The assertion
        // requires, for each strip, that it is taller than wide exactly when its colour is
        // theme_color2.
        Recorder canvas = new Recorder();
        grid.onDraw(canvas, list(new GridLayoutManager(null, 2), new Rows(), 2, 400, 200, grid), null);
        assertEquals(8, canvas.rects.size());
        for (int i = 0; i < 8; i++) {
            Rect r = canvas.rects.get(i);
            assertEquals(r.toString(), r.height() > r.width(), canvas.colors.get(i) == ResourceUtils.getColor(R.color.theme_color2));
        }
    }

    @Test
    public void itemTouchHelperDragsAndSwipes() {
        Rows rows = new Rows();
        RecyclerView view = list(rows, 3);
        final String[] moved = new String[1];
        // setListener returns the helper, so the callback can be chained onto construction.
        ItemTouchHelperImpl helper = new ItemTouchHelperImpl().setListener(new ItemTouchHelperImpl.ItemTouchCallback<Row>() {
            @Override
            public void onMove(RecyclerView.ViewHolder src, RecyclerView.ViewHolder target, Row fromItem, Row toItem,
                                int fromPos, int targetPos) {
                moved[0] = fromItem.name + ">" + toItem.name + " " + fromPos + ">" + targetPos;
            }
        });
        RecyclerView.ViewHolder first = view.findViewHolderForAdapterPosition(0);
        // Default flags: drag up and down, swipe left.
        assertEquals(ItemTouchHelperImpl.makeMovementFlags(UP | DOWN, LEFT), helper.getMovementFlags(view, first));
        // Moving r0 onto position 2 shifts r1 and r2 up. The callback gets the moved item, the
        // item that was at the target, and both positions.
        assertTrue(helper.onMove(view, first, view.findViewHolderForAdapterPosition(2)));
        assertEquals("r1 r2 r0", rows.names());
        assertEquals("r0>r2 0>2", moved[0]);

        // The move changed the adapter, so layout runs again before holders are looked up by
        // position.
        layout(view, 100, 500);
        // With no listener, onSwiped still removes the row at position 1, which is r2 after the
        // move, leaving r1 r0.
        helper.setListener(null).onSwiped(view.findViewHolderForAdapterPosition(1), LEFT);
        assertEquals("r1 r0", rows.names());
        // ACTION_INVALID gives no movement flags at all.
        assertEquals(0, helper.setMode(ItemTouchHelperImpl.ACTION_INVALID).getMovementFlags(view, first));
        // the invalid mode's zeroing does not stick: drag mode gets swipe back
        assertEquals(ItemTouchHelperImpl.makeMovementFlags(UP | DOWN, LEFT),
                helper.setMode(ItemTouchHelperImpl.ACTION_DRAG).getMovementFlags(view, first));
        // swipe mode swipes and does not drag
        assertEquals(ItemTouchHelperImpl.makeMovementFlags(0, LEFT),
                helper.setMode(ItemTouchHelperImpl.ACTION_SWIPE).getMovementFlags(view, first));

        // every row below a swiped-away one is bound again, so a tap reports the row's new index
        Rows tapped = new Rows();
        final int[] index = {-1};
        // The listener receives the position bound into the tapped row.
        tapped.setOnItemClickListener((position, info) -> index[0] = position);
        view = list(tapped, 3);
        helper = new ItemTouchHelperImpl();
        // The flags are read before the swipe, in the order ItemTouchHelper itself calls these
        // methods.
        helper.getMovementFlags(view, view.findViewHolderForAdapterPosition(0));
        helper.onSwiped(view.findViewHolderForAdapterPosition(0), LEFT);
        layout(view, 100, 500);
        // Removing r0 moves r1 to index 0 and r2 to index 1, so the tap on the row now at 1 must
        // report 1, not its old 2.
        view.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, index[0]);

        // a header row stays put
        rows = new Rows();
        // With one header, adapter position 0 is the header and the data rows start at 1.
        rows.addHeaderView(new TextView(RuntimeEnvironment.getApplication()));
        view = list(rows, 2);
        helper = new ItemTouchHelperImpl(1, 0, false, 0, 0, false, false);
        RecyclerView.ViewHolder header = view.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = view.findViewHolderForAdapterPosition(2);
        // The header gets no flags and cannot be a move target; rows can still be moved among
        // themselves.
        assertEquals(0, helper.getMovementFlags(view, header));
        assertFalse(helper.onMove(view, second, header));
        assertTrue(helper.onMove(view, second, view.findViewHolderForAdapterPosition(1)));
        assertEquals("r1 r0", rows.names());
        // a swipe below the header removes that row, not the header
        layout(view, 100, 500);
        // After the swap, position 1 holds r1; removing it leaves r0, and the header keeps
        // position 0.
        helper.onSwiped(view.findViewHolderForAdapterPosition(1), LEFT);
        assertEquals("r0", rows.names());
        assertEquals(0, header.getAdapterPosition());
    }

    @Test
    public void staggeredGridGivesHeadersFootAndLoadMoreTheFullWidth() {
        Rows rows = new Rows();
        rows.addHeaderView(new TextView(RuntimeEnvironment.getApplication()));
        rows.addHeaderView(new TextView(RuntimeEnvironment.getApplication()));
        rows.setFootView(new TextView(RuntimeEnvironment.getApplication()));
        rows.setLoadMore(true);
        // Adapter positions 0 to 5 are the two headers, r0, r1, the foot and the load-more row.
        RecyclerView view = list(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), rows, 2, 200, 1000, null);
        StringBuilder spans = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            View row = view.findViewHolderForAdapterPosition(i).itemView;
            spans.append(((StaggeredGridLayoutManager.LayoutParams) row.getLayoutParams()).isFullSpan() ? "F" : "1");
        }
        assertEquals("FF11FF", spans.toString());
    }

    @Test
    public void swipeDeleteDecoratorDrawsUnderTheSwipedRow() {
        RecyclerView view = list(new Rows(), 3);
        RecyclerView.ViewHolder row = view.findViewHolderForAdapterPosition(1);
        Recorder canvas = new Recorder();
        // A −40 px dx in the swipe state moves the row and lets the decorator draw in the space it
        // uncovers.
        new ItemTouchHelperImpl().setChildDrawListener(new SwipeDeleteDecorator())
                .onChildDraw(canvas, view, row, -40f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(-40f, row.itemView.getTranslationX(), 0f);
        assertEquals(0xFFFF0000, canvas.color);
        // Row 1 spans y 100..200 at width 100, so the red fill is clipped to exactly that row.
        assertEquals(new Rect(0, 100, 100, 200), canvas.painted);
        // The label's baseline is read back from the "text,y" record and must fall inside the
        // row's 100..200 span.
        int y = Integer.parseInt(canvas.text.substring(canvas.text.indexOf(',') + 1));
        assertTrue(canvas.text, canvas.text.startsWith("左滑删除") && y >= 100 && y <= 200);
    }

    @Test
    public void expandableAdapterShowsAndHidesChildren() {
        Rows rows = new Rows();
        RecyclerView view = list(rows, 0);
        // c has its own child g, so opening p shows c and d, but not g until c itself is opened.
        Row child = new Row("c", new Row("g"));
        rows.addItem(0, new Row("p", child, new Row("d")));
        rows.addItem(1, new Row("q"));
        rows.setRecyclerView(view);
        for (int toggle : new int[]{0, 1, 0}) {
            // Layout runs before each toggle so that the holders match the rows changed by the
            // previous toggle.
            layout(view, 100, 500);
            assertTrue(rows.toggleExpand(toggle, false));
        }
        // Worked through: toggle 0 opens p (p c d q), toggle 1 opens c (p c g d q), and toggle 0
        // closes p. Closing p also closes c, so p q remains and c is no longer expanded.
        assertEquals("p q", rows.names());
        assertFalse(child.isExpanded());
        assertTrue(rows.toggleExpand(0, false));
        assertEquals("p c d q", rows.names());
        // Toggling q, a leaf at index 3, still returns true and adds no rows.
        assertTrue(rows.toggleExpand(3, false));
        assertEquals(4, view.getAdapter().getItemCount());
    }

    @Test
    public void rowsBelowAnExpandedGroupAreTappedAtTheirNewPositions() {
        Rows rows = new Rows();
        rows.addHeaderView(new TextView(RuntimeEnvironment.getApplication()));
        RecyclerView view = list(new LinearLayoutManager(null), rows, 0, 100, 1000, null);
        // The header holds adapter position 0, so 北京 is tapped at position 1.
        rows.addItem(0, new Row("北京", new Row("东城区"), new Row("朝阳区")));
        rows.addItem(1, new Row("上海", new Row("浦东新区")));
        rows.addItem(2, new Row("宁波"));
        rows.setRecyclerView(view);
        rows.setOnItemClickListener((position, info) -> rows.toggleExpand(position, false));
        // tap 北京, then 上海 (now below 北京's two children), then 北京 again
        for (int tap : new int[]{1, 4, 1}) {
            // Worked through: tapping 1 opens 北京 and its two children, which pushes 上海 from 2 to
            // 4; tapping 4 opens 上海; tapping 1 again closes 北京. The final names show that the
            // position passed to the listener is one that toggleExpand accepts.
            layout(view, 100, 1000);
            view.findViewHolderForAdapterPosition(tap).itemView.performClick();
        }
        assertEquals("北京 上海 浦东新区 宁波", rows.names());
    }

    @Test
    public void menuPopupReportsItsRowAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuPopupWindow popup = new MenuPopupWindow(activity);
        final String[] clicked = new String[1];
        // The listener gets the row index and its text, so "1y" means the second item.
        popup.setOnItemClickListener((position, text) -> clicked[0] = position + text);
        popup.showItems(Arrays.asList("x", "y"));
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        LinearLayout menu = popup.getContentView().findViewById(R.id.menu_content);
        assertEquals(2, menu.getChildCount());
        menu.getChildAt(1).performClick();
        assertEquals("1y", clicked[0]);
        // A click on a row also dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void verificationPopupHandsOnTheCodeAndCountsDown() {
        VerificationPopup popup = new VerificationPopup(Robolectric.buildActivity(Activity.class).setup().get());
        final String[] code = new String[1];
        popup.setOnVerifyListener(c -> code[0] = c);
        View content = popup.getContentView();
        // Submitting with an empty code field shows a toast asking for the code.
        content.findViewById(R.id.bt_submit).performClick();
        assertEquals("输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) content.findViewById(R.id.et_msg)).setText("1234");
        content.findViewById(R.id.bt_submit).performClick();
        assertEquals("1234", code[0]);
        Button send = content.findViewById(R.id.bt_sendMs);
        // The countdown disables the send button, and 61 s of looper time re-enables it, so the
        // countdown ends within that time.
        popup.startCountdown();
        assertFalse(send.isEnabled());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());
    }

    @Test
    public void legacyQueryFormBuildsJsonAndChecksTheIdCard() throws Exception {
        // Gson's fromJson reads leniently, which accepts the unquoted keys and single quotes; the
        // form has type 2 and two context fields, each with a note and a name.
        FormDataResponse.DataBean.FormBean form = new Gson().fromJson(
                "{type:2,context:[{note:'身份证',name:'id'},{note:'密码',name:'pw'}]}", FormDataResponse.DataBean.FormBean.class);
        IdCardForm view = new IdCardForm(Robolectric.buildActivity(WebActivity.class).setup().get(), form);
        ((EditText) view.getRootView().findViewById(R.id.et_id)).setText("123");
        ((EditText) view.getRootView().findViewById(R.id.et_password)).setText("p\"w");
        // An id of "123" fails validation with a toast, yet buildJson still builds from the
        // fields, using each context name as a key and adding type.
        assertFalse(view.validate());
        assertEquals("输入有效身份账号", ShadowToast.getTextOfLatestToast());
        JSONObject json = new JSONObject(view.buildJson());
        // The quote inside the password comes back whole through JSONObject, so buildJson escapes
        // it.
        assertEquals("123 p\"w 2", json.get("id") + " " + json.get("pw") + " " + json.get("type"));
    }

    @Test
    public void legacyQueryFormWithoutPasswordNeitherAsksNorSendsIt() {
        FormDataResponse.DataBean.FormBean form = new Gson().fromJson(
                "{type:2,context:[{note:'社保卡号',name:'socialSecurityNumber'}]}", FormDataResponse.DataBean.FormBean.class);
        SocialCardForm view = new SocialCardForm(Robolectric.buildActivity(WebActivity.class).setup().get(), form);
        ((EditText) view.getRootView().findViewById(R.id.et_id)).setText("SZ55500001");
        // Validation passes with only the card number filled in, since no password field is
        // required.
        assertTrue(view.validate());
        // Only the one context field and type are sent, and type 2 is written as the string "2".
        assertEquals("{\"socialSecurityNumber\":\"SZ55500001\",\"type\":\"2\"}", view.buildJson());
    }
}
