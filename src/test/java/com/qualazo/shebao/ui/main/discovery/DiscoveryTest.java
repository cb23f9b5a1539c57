/*
 * Checks MainActivity's discovery tab (fragment tag 101) and the article page (116) against a
 * ShebaoServer fed a modified copy of the data in stubs/server/data. startServer builds that copy
 * once per class and passes its directory to the server through the shebao.serverData property
 * only while the server starts. Every test then points DataManager at a server through main, which
 * also switches to the discovery tab. Loads are awaited with waitFor, which alternates simulated
 * looper time with real sleeps. rows reads the adapter's data count, while a list's child count
 * shows only the rows laid out.
 */
package com.qualazo.shebao.ui.main.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualazo.shebao.R;
import com.qualazo.shebao.ui.main.MainActivity;
import com.qualazo.shebao.ui.router.SbRouteActivity;
import com.tordanor.commonlibrary.ui.router.RouteActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ShebaoServer;
import unnamed.DataManager;

/** J14–J15: MainActivity's discovery tab (101) and the article page (116) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    private static ShebaoServer server;
    /**
     * The first article after the img tag is appended; expected titles, dates and counts are read
     * from it.
     */
    private static JsonObject first;
    /**
     * The temporary data directory, kept so that a later server can be started on the same data.
     */
    private static File dir;

    /** The shipped data, with tag 1 grown to 25 articles (pages of 10, 10, 5), an image in article 1, and a tag with none. */
    @BeforeClass
    public static void startServer() throws Exception {
        File data = new File("stubs/server/data");
        dir = Files.createTempDirectory("articles").toFile();
        for (String name : new String[]{"cities.json", "people.json", "version.json"}) {
            // The other data files are copied unchanged, so the server finds all of them in the
            // new directory.
            Files.copy(new File(data, name).toPath(), new File(dir, name).toPath());
        }
        JsonObject all = new JsonParser().parse(new String(Files.readAllBytes(new File(data, "articles.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray articles = all.getAsJsonArray("articles");
        first = articles.get(0).getAsJsonObject();
        // Appending an img tag gives the article body exactly one image for the article test.
        first.addProperty("content", first.get("content").getAsString() + "<img src=\"chart.png\">");
        // 22 deep copies, with ids 100 to 121 and new titles, share the first article's tag, which
        // brings that tag to 25 articles.
        for (int i = 0; i < 22; i++) {
            JsonObject a = first.deepCopy();
            a.addProperty("id", 100 + i);
            a.addProperty("title", "文章" + i);
            articles.add(a);
        }
        JsonObject none = new JsonObject();
        // A tag with no articles becomes the fourth tab and is used to show the empty view.
        none.addProperty("tagId", 9);
        none.addProperty("tagName", "空");
        all.getAsJsonArray("tags").add(none);
        Files.write(new File(dir, "articles.json").toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("shebao.serverData", dir.getPath());
        server = ShebaoServer.start(0);
        // Cleared after start, so a later server uses this data only when a test sets the property
        // again.
        System.clearProperty("shebao.serverData");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(DataManager.BASE_URL_PROPERTY);
    }

    /** The discovery tab of MainActivity, with the app pointed at baseUrl. */
    private static MainActivity main(String baseUrl) {
        // The property is set before DataManager.initialize so that the app uses this base URL.
        System.setProperty(DataManager.BASE_URL_PROPERTY, baseUrl);
        DataManager.initialize(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_nav_dis).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The route activity a page asked to start (116 opened from a tab goes to one). */
    private static RouteActivity route(Intent intent) throws Exception {
        // The started component's class is loaded by name and must be a RouteActivity subclass; it
        // is built with the same intent, so the fragment id extras apply.
        Class<? extends RouteActivity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(RouteActivity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // A 20-second wall-clock deadline; each pass advances the simulated clock 100 ms and
        // sleeps 10 ms so background replies can be posted.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static View page(FragmentActivity host, int id) {
        Fragment f = host.getSupportFragmentManager().findFragmentByTag(id + "");
        // Null when no fragment has that tag, so callers fail on first use of the view.
        return f == null ? null : f.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int rows(RecyclerView list) {
        // The adapter's data count includes loaded articles whose rows are not laid out.
        return ((com.tordanor.commonlibrary.base.BaseRecyclerAdapter<?, ?>) list.getAdapter()).getDataCount();
    }

    @Test
    public void tagsBecomeTabsThatPageRefreshAndShowAnEmptyTag() throws Exception {
        View discovery = page(main(server.baseUrl()), 101);
        ViewGroup tabs = discovery.findViewById(R.id.layout_tabs);
        RecyclerView list = discovery.findViewById(R.id.list);
        // Ten articles must be loaded and at least one row laid out, so getChildAt(0) below has a
        // view.
        waitFor("page 1", () -> rows(list) == 10 && list.getChildCount() > 0);
        // Three tags from the data plus the empty one make four tabs.
        assertEquals(4, tabs.getChildCount());
        assertEquals("医保", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(first.get("title").getAsString(), text(list.getChildAt(0), R.id.tv_title));

        // At the end of the list more is asked for; asked again while it loads, no page is skipped.
        list.scrollBy(0, 100000);
        // Scrolling back and forward while page 2 is still loading asks for it again; the count
        // must be exactly 20, not 30.
        list.scrollBy(0, -50);
        list.scrollBy(0, 100);
        waitFor("page 2", () -> rows(list) == 20);
        list.scrollBy(0, 100000);
        // The third page holds the remaining 5 articles, 25 in all.
        waitFor("page 3", () -> rows(list) == 25);

        // The refresh listener is private, so it is read by reflection and called directly as a
        // pull would call it; the list must drop back to the first page.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(discovery.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        waitFor("page 1 again", () -> rows(list) == 10);

        // Tab 1 is the 医保 tag, which has two articles, so the empty view stays hidden.
        tabs.getChildAt(1).performClick();
        waitFor("tag 2", () -> rows(list) == 2);
        assertEquals(View.GONE, discovery.findViewById(R.id.v_empty).getVisibility());
        // Tab 3 is the tag with no articles: the empty view shows and the list holds no rows.
        tabs.getChildAt(3).performClick();
        waitFor("empty tag", () -> discovery.findViewById(R.id.v_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
    }

    @Test
    public void anArticleOpensWithItsFieldsAndBody() throws Exception {
        MainActivity main = main(server.baseUrl());
        RecyclerView list = page(main, 101).findViewById(R.id.list);
        waitFor("articles", () -> rows(list) > 0 && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Clicking an article starts route id 116 in another activity instead of showing it in
        // place; the host is built from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(116, intent.getIntExtra("fragment_id_tip", 0));
        RouteActivity host = route(intent);
        waitFor("article", () -> text(page(host, 116), R.id.tv_article_title).length() > 0);
        View article = page(host, 116);
        assertEquals(first.get("title").getAsString(), text(article, R.id.tv_article_title));
        assertEquals(first.get("from").getAsString(), text(article, R.id.tv_from));
        assertEquals(first.get("createTime").getAsString(), text(article, R.id.tv_createTime));
        // Opening it counts as a read.
        assertEquals(first.get("readCount").getAsInt() + 1, Integer.parseInt(text(article, R.id.tv_readCount)));
        CharSequence body = ((TextView) article.findViewById(R.id.tv_article_content)).getText();
        assertTrue(body.toString().startsWith("断缴期间不能享受医保报销"));
        // The body is converted from HTML: no tags remain, and the appended img becomes one
        // ImageSpan.
        assertFalse(body.toString().contains("<p>"));
        assertEquals(1, ((Spanned) body).getSpans(0, body.length(), ImageSpan.class).length);
    }

    @Test
    public void failedLoadsToastTheError() throws Exception {
        System.setProperty(DataManager.BASE_URL_PROPERTY, server.baseUrl());
        DataManager.initialize(false);
        // Article id 999 is not in the data, so the page gets an error reply.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), SbRouteActivity.class).putExtra("fragment_id_tip", 116).putExtra("arg1", 999);
        RouteActivity host = route(missing);
        waitFor("error toast", () -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The title stays empty after the failure.
        assertEquals("", text(page(host, 116), R.id.tv_article_title));

        // The server is started and stopped at once, so its base URL points at a port with nothing
        // serving and every load fails.
        ShebaoServer down = ShebaoServer.start(0);
        down.stop();
        View discovery = page(main(down.baseUrl()), 101);
        waitFor("empty view", () -> discovery.findViewById(R.id.v_empty).getVisibility() == View.VISIBLE);
        // At least two failures raise toasts, and no tabs are made.
        assertTrue(ShadowToast.shownToastCount() > 1);
        assertEquals(0, ((ViewGroup) discovery.findViewById(R.id.layout_tabs)).getChildCount());

        // A later page that fails leaves the listed articles in view.
        System.setProperty("shebao.serverData", dir.getPath());
        // A second server on the same data is stopped after the first page, so only page 2 fails.
        ShebaoServer once = ShebaoServer.start(0);
        System.clearProperty("shebao.serverData");
        View listed = page(main(once.baseUrl()), 101);
        RecyclerView list = listed.findViewById(R.id.list);
        waitFor("page 1", () -> rows(list) == 10 && list.getChildCount() > 0);
        once.stop();
        // The toast count before scrolling lets the wait detect the new error toast.
        int toasts = ShadowToast.shownToastCount();
        list.scrollBy(0, 100000);
        waitFor("page 2's error", () -> ShadowToast.shownToastCount() > toasts);
        // The failed page must keep the ten loaded rows and leave the empty view hidden.
        assertEquals(View.GONE, listed.findViewById(R.id.v_empty).getVisibility());
        assertEquals(10, rows(list));
    }
}
