/*
 * Exercises SMS login in LoginActivity under Robolectric against the test server, whose log
 * records each code it sends. Tests read codes back from that log through lastLogged or
 * TestServer.logged, since no phone is involved. click() idles the main looper after each tap, so
 * posted UI work has run before the next assertion. Each test re-initializes DataManager first.
 * find() walks a view tree to reach dialog widgets that have no ids.
 */
package com.qualazo.shebao.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.TestServer;
import com.qualazo.shebao.ui.router.SbRouteActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.ShebaoServer;
import unnamed.AccountManager;
import unnamed.DataManager;

/** J17: SMS login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Kept so the tests can read the server's log.
     */
    private static ShebaoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        TestServer.waitFor(what, done);
    }

    /**
     * Returns the newest log line; the flow writes the code as the last word of that line.
     */
    private static String lastLogged() {
        List<String> log = server.log();
        return log.get(log.size() - 1);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper lets toasts, dialogs and posted work from the click finish before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsLoginRefusesBadInputAndWrongCodeAsksForTheCheckAndKeepsTheUser() throws Exception {
        DataManager.initialize(false);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.et_name);
        EditText code = a.findViewById(R.id.et_password);
        TextView send = a.findViewById(R.id.bt_sendMs);
        TextView agreement = a.findViewById(R.id.tv_agreement);
        assertEquals("我已阅读并同意《青禾云平台服务协议》和《隐私权政策》", agreement.getText().toString());
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[1].onClick(agreement);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        // The log size is recorded so that the next checks can prove invalid numbers never reach
        // the server.
        int logSize = server.log().size();

        click(a, R.id.bt_sendMs);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        click(a, R.id.tv_call_msg);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // An empty number and a 5-digit number are both rejected locally with toasts, for the SMS
        // and voice buttons alike, and the log does not grow.
        assertEquals(logSize, server.log().size());

        phone.setText("13812345678");
        click(a, R.id.bt_sendMs);
        waitFor("the code", () -> !send.isEnabled());
        // Once a code is sent, the SMS and voice buttons are disabled together.
        assertFalse(a.findViewById(R.id.tv_call_msg).isEnabled());
        assertTrue(lastLogged().startsWith("SMS code for 13812345678"));
        // Advancing the looper 61 seconds runs out the countdown, which re-enables both buttons
        // and restores the send label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled() && a.findViewById(R.id.tv_call_msg).isEnabled());
        assertEquals(a.getString(R.string.get_message), send.getText().toString());

        // The agreement must be ticked; a wrong code is refused by the server.
        code.setText("000000");
        click(a, R.id.bt_login);
        // While the agreement box is unticked, login is refused locally before any request.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请阅读并同意"));
        click(a, R.id.cb_agree);
        click(a, R.id.bt_login);
        // With the box ticked, the wrong code goes to the server and is refused; the activity
        // stays open and nobody is logged in.
        waitFor("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing() || AccountManager.getInstance().isLogin());

        // A second code (here by voice) needs the human check first.
        click(a, R.id.tv_call_msg);
        // The request first shows a progress dialog, so the wait skips ProgressDialog and takes
        // the next alert dialog, the human check.
        waitFor("the check", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        View box = check.getWindow().getDecorView();
        // The image's content description is typed into the dialog's only edit box, which the
        // server accepts as the check's answer.
        View image = find(box, v -> v instanceof ImageView && v.getContentDescription() != null);
        ((EditText) find(box, v -> v instanceof EditText)).setText(image.getContentDescription());
        check.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the voice code", () -> lastLogged().startsWith("voice code for 13812345678"));

        // The code is the text after the last space of the newest log line.
        code.setText(lastLogged().substring(lastLogged().lastIndexOf(' ') + 1));
        click(a, R.id.bt_login);
        waitFor("login", a::isFinishing);
        // A successful login finishes with RESULT_OK and stores the phone and a non-empty token.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13812345678", AccountManager.getInstance().getPhone());
        assertTrue(AccountManager.getInstance().getToken().length() > 0);
    }

    @Test
    public void loginStartedForAPageOpensThatPage() throws Exception {
        DataManager.initialize(false);
        // arg1 carries the page id to open once login succeeds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("arg1", 103);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_name)).setText("13887654321");
        click(a, R.id.bt_sendMs);
        waitFor("the code", () -> !a.findViewById(R.id.bt_sendMs).isEnabled());
        ((EditText) a.findViewById(R.id.et_password)).setText(TestServer.logged("13887654321"));
        click(a, R.id.cb_agree);
        click(a, R.id.bt_login);
        waitFor("login", a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SbRouteActivity.class.getName(), next.getComponent().getClassName());
        // After login, the route activity is started with that id as fragment_id_tip.
        assertEquals(103, next.getIntExtra("fragment_id_tip", 0));
    }

    /**
     * Depth-first search that returns the first matching view, the root included, or null when
     * none matches.
     */
    private static View find(View v, Predicate<View> match) {
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), match);
                if (f != null) return f;
            }
        }
        return null;
    }
}
