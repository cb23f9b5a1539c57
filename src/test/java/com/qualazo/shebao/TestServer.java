/*
 * Keeps one ShebaoServer per test class in a static field: start points DataManager at it and stop
 * undoes that and releases DataManager for the next class. logged, login and
 * checkMaintenanceThenRefresh all read that field, so start must run first. waitFor is how these
 * tests let asynchronous answers land, pumping the main looper until a condition holds.
 */
package com.qualazo.shebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualazo.shebao.data.model.LoginResponse;
import com.qualazo.shebao.ui.router.SbRouteActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ShebaoServer;
import unnamed.AccountManager;
import unnamed.DataManager;

/**
 * What the tests against the stand-in server share: the server of a test class (DataManager reaches it
 * through shebao.baseUrl), the codes it logs, an SMS login, and waiting on the main looper for answers.
 */
public final class TestServer {

    private static ShebaoServer server;
    /**
     * Counts logins across all tests in the process, so each login uses a number no earlier one
     * used.
     */
    private static int phones;

    private TestServer() {
    }

    /** For @BeforeClass. */
    public static ShebaoServer start() throws IOException {
        server = ShebaoServer.start(0);
        System.setProperty(DataManager.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** For @AfterClass. */
    public static void stop() {
        server.stop();
        // Cleared so a later class without the server does not reach the stopped address.
        System.clearProperty(DataManager.BASE_URL_PROPERTY);
        DataManager.release();
    }

    /** The last code the server logged for this subject ("SMS code for 138…: 123456"). */
    public static String logged(String subject) {
        List<String> log = server.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            // Scans newest first, so a resent code wins; the ": " after the subject keeps
            // 13500000001 from matching a line for 135000000012, and the code is the text after
            // the last space.
            if (log.get(i).contains(" for " + subject + ": ")) return log.get(i).substring(log.get(i).lastIndexOf(' ') + 1);
        }
        throw new AssertionError("nothing logged for " + subject);
    }

    /** Logs a new user in with the SMS code the server sent. */
    public static LoginResponse.DataBean login() {
        DataManager.initialize(false);
        // Gives 13500000001 for the first login and 13500000002 for the next, eleven digits each.
        String mobile = String.format("135%08d", ++phones);
        // blockingFirst waits for the server's reply, so the code is already in the log when
        // logged reads it for the login call.
        DataManager.getInstance().sendSmsCode(mobile, 0, "").blockingFirst();
        LoginResponse.DataBean user = DataManager.getInstance().login(mobile, logged(mobile)).blockingFirst().getData();
        AccountManager.getInstance().login(user);
        return user;
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Each round moves the main looper's clock on 100 ms and runs what fell due, then sleeps
        // 10 ms of real time so background threads can post; after 30 s of real time the test
        // fails.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * A query page (103, or its older twin) showing 北京's two forms: 杭州, picked through the city
     * picker (113), is under maintenance and leaves no form; once the server has forms for 杭州
     * (北京's), 刷新 shows them and the banner goes.
     */
    public static void checkMaintenanceThenRefresh(SbRouteActivity host, View query) throws Exception {
        ViewFlipper flipper = query.findViewById(R.id.flipper);
        // 北京's page starts with two forms in the flipper; the later checks count the same
        // children.
        waitFor("two forms", () -> flipper.getChildCount() == 2);
        query.findViewById(R.id.tv_select_city).performClick();
        waitFor("city list", () -> host.getSupportFragmentManager().findFragmentByTag("113") != null);
        View picker = host.getSupportFragmentManager().findFragmentByTag("113").getView();
        RecyclerView list = picker.findViewById(R.id.list);
        ((EditText) picker.findViewById(R.id.et_seach)).setText("hz");
        waitFor("search", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("maintenance banner", () -> query.findViewById(R.id.status_content).getVisibility() == View.VISIBLE);
        assertEquals(0, flipper.getChildCount());

        // The server's city list is a private field reached by reflection and changed in place, so
        // the next request sees the new data without a restart; this relies on index 0 being 北京
        // and index 2 杭州.
        Field field = ShebaoServer.class.getDeclaredField("cities");
        field.setAccessible(true);
        JsonArray cities = (JsonArray) field.get(server);
        JsonObject hangzhou = cities.get(2).getAsJsonObject();
        hangzhou.add("forms", cities.get(0).getAsJsonObject().get("forms"));
        try {
            query.findViewById(R.id.bt_refresh).performClick();
            waitFor("Hangzhou's forms", () -> flipper.getChildCount() == 2);
            assertEquals(View.GONE, query.findViewById(R.id.status_content).getVisibility());
        } finally {
            // Removed in finally so 杭州 is back under maintenance for other tests on this server.
            hangzhou.remove("forms");
        }
    }
}
