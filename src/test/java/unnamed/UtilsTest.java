/*
 * Drives the helpers behind the screens through Robolectric: text masking and formatting, version
 * comparison, phone, ID card and URL checks, the current-activity tracker, the install intent and
 * two dialogs. The dialog tests show the dialog and find widgets by walking its decor view with
 * findList and clickText. They then click and idle the main looper, so posted callbacks run before
 * the assertions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;

import com.qualazo.shebao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

/** Rules of the helpers that screens rest on: text formatting, validation, install intent, picker, confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void screenTextFormatting() {
        // The four characters at indices 3 to 6 become asterisks; the rest stay.
        assertEquals("138****5678", ColorTextUtils.maskText("13812345678", 3, 6));
        // An 18-character ID keeps its first 4 and last 4 characters, with 10 asterisks between
        // them.
        assertEquals("1101**********123X", ColorTextUtils.formatIdNumber("11010519491231123X"));
        assertEquals("120.5元", ColorTextUtils.formatWithUnit("120.5", "元"));
        // A null amount shows as two dashes, without the unit.
        assertEquals("--", ColorTextUtils.formatMoney(null, "元"));
        // Both cut a full timestamp: formatDate keeps the day, and formatTime drops the seconds.
        assertEquals("2019-03-01", ColorTextUtils.formatDate("2019-03-01 12:30:45"));
        assertEquals("2019-03-01 12:30", ColorTextUtils.formatTime("2019-03-01 12:30:45"));
        // The Chinese pattern puts the time first, then month and day with Chinese units, then the
        // year.
        assertEquals("14:30 3月1日 2019", DateTimeUtil.formatDate(DateTimeUtil.parseDateTime("2019-03-01 14:30:00"), DateTimeUtil.CHINESE_DATE_PATTERN));
        // Amounts are padded to two decimals: 12.5 becomes 12.50.
        assertEquals("12.50", ColorTextUtils.formatAmount("12.5"));
        // 3000 at rate 8 gives 240, so the rate text is read as a percentage: 3000 * 8 / 100.
        assertEquals(240.0, ColorTextUtils.calcAmount(3000, "8"), 1e-9);
        // Text that is not a number reads as 0.0.
        assertEquals(0.0, ColorTextUtils.toDouble("abc"), 0);

        // Start and end of -1 colour the whole text with one span reaching its end. The span's
        // colour is the value resolved from the resource id, not the raw id.
        SpannableStringBuilder sb = ColorTextUtils.colorText("验证码已发送", R.color.red1, -1, -1);
        ForegroundColorSpan[] spans = sb.getSpans(0, sb.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(sb.length(), sb.getSpanEnd(spans[0]));
        assertEquals(ResourceUtils.getColor(R.color.red1), spans[0].getForegroundColor());
    }

    @Test
    public void currentActivityIsTheResumedOneUntilItIsDestroyed() {
        // setup() creates, starts and resumes the activity, so AppContext should report it;
        // destroying it must clear the reference.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertSame(page.get(), AppContext.getCurrentActivity());
        page.pause().stop().destroy();
        assertNull(AppContext.getCurrentActivity());
    }

    @Test
    public void versionCompareIsNumericPerPart() {
        // Version parts are compared as numbers, so 10 beats 9. Extra trailing parts make the
        // second version newer, never the first, and a null second version gives false.
        assertTrue(ColorTextUtils.isVersionNewer("1.9.0", "1.10.0"));
        assertTrue(ColorTextUtils.isVersionNewer("1.0", "1.0.1"));
        assertFalse(ColorTextUtils.isVersionNewer("1.0.0", "1.0"));
        assertFalse(ColorTextUtils.isVersionNewer("2.0", "1.9.9"));
        assertFalse(ColorTextUtils.isVersionNewer("1.0", null));
    }

    @Test
    public void phoneIdCardAndUrlChecks() {
        // An 11-digit number starting 13 passes, while 12812345678 also has 11 digits but is
        // rejected for its prefix.
        assertTrue(PhoneNumberValidator.isMobile("13812345678"));
        assertFalse(PhoneNumberValidator.isMobile("12812345678"));
        assertFalse(PhoneNumberValidator.isMobile("1381234567"));
        assertFalse(PhoneNumberValidator.isMobile("8888"));

        // An 18-digit ID ends with a check character: X or x passes when it matches, and changing
        // it to 1 fails. The 15-digit form has no check character and is accepted.
        assertTrue(IdCardUtils.isValid("11010519491231002X"));
        assertTrue(IdCardUtils.isValid("11010519491231002x"));
        assertFalse(IdCardUtils.isValid("110105194912310021"));
        assertTrue(IdCardUtils.isValid("110105491231002"));

        // http with an IP address and port passes; ftp, text with spaces and the empty string do
        // not.
        assertTrue(UrlUtils.isUrl("http://127.0.0.1:8080/app/shebao.apk"));
        assertTrue(UrlUtils.isValidUrl("https://example.com/a?b=c"));
        assertFalse(UrlUtils.isUrl("ftp://example.com/a.apk"));
        assertFalse(UrlUtils.isUrl("not a url"));
        assertFalse(UrlUtils.isUrl(""));
    }

    @Test
    public void installIntentGrantsTheApkThroughTheFileProvider() throws Exception {
        // createNewFile returns false when the file already exists, so exists() accepts that case
        // too.
        File apk = new File(StorageUtils.getDownloadPath(), "shebao.apk");
        assertTrue(apk.createNewFile() || apk.exists());
        Intent intent = IntentFactory.createInstallIntent(apk, "com.qualazo.shebao.fileprovider");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // A content uri under the given authority is expected, not a file uri.
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.qualazo.shebao.fileprovider", intent.getData().getAuthority());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        // Masking with both flags checks that they are both set while allowing any others.
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void pickerReportsTheChosenIndexAndName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Item overrides no toString, yet the listener is expected to get 西城区, its name.
        SingleWheelPicker<Item> picker = new SingleWheelPicker<>(activity, Arrays.asList(new Item("东城区"), new Item("西城区")));
        final Object[] chosen = new Object[2];
        picker.setOnSingleWheelListener(new WheelSelectListener() {
            @Override
            public void onSelected(int index, String item) {
                chosen[0] = index;
                chosen[1] = item;
            }
        });
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        // Row 1 is selected first. The choice is reported once 确定 is clicked, after which the
        // dialog must be closed.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Runs the callbacks the click posted to the main looper before the next step.
        ShadowLooper.idleMainLooper();
        clickText(dialog.getWindow().getDecorView(), "确定");
        assertEquals(1, chosen[0]);
        assertEquals("西城区", chosen[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogCallsBackOnlyOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirmed = {0};
        DialogUtils.ConfirmListener listener = new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                confirmed[0]++;
            }
        };
        // Clicking the negative button must not call onConfirm.
        AlertDialog cancel = (AlertDialog) DialogUtils.createConfirmDialog(activity, "退出", "确定退出？", "取消", "确定", listener);
        cancel.show();
        cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, confirmed[0]);
        AlertDialog ok = (AlertDialog) DialogUtils.showConfirmDialog(activity, "删除", "确定删除账户？", "取消", "确定", listener);
        ok.show();
        // The positive button calls onConfirm exactly once, taking the count from 0 to 1.
        ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, confirmed[0]);
    }

    public static class Item {
        private final String name;

        Item(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Depth-first search of the view tree for the first ListView; returns null when there is none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /**
     * Depth-first search that clicks the first TextView whose characters equal the text. A true
     * result stops the search at once.
     */
    private static boolean clickText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
