package com.qualazo.shebao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualazo.shebao.data.model.LoginResponse;

import java.io.IOException;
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
        System.clearProperty(DataManager.BASE_URL_PROPERTY);
        DataManager.release();
    }

    /** The last code the server logged for this subject ("SMS code for 138…: 123456"). */
    public static String logged(String subject) {
        List<String> log = server.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).contains(" for " + subject + ": ")) return log.get(i).substring(log.get(i).lastIndexOf(' ') + 1);
        }
        throw new AssertionError("nothing logged for " + subject);
    }

    /** Logs a new user in with the SMS code the server sent. */
    public static LoginResponse.DataBean login() {
        DataManager.initialize(false);
        String mobile = String.format("135%08d", ++phones);
        DataManager.getInstance().sendSmsCode(mobile, 0, "").blockingFirst();
        LoginResponse.DataBean user = DataManager.getInstance().login(mobile, logged(mobile)).blockingFirst().getData();
        AccountManager.getInstance().login(user);
        return user;
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
