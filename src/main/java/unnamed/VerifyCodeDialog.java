/*
 * Builds an image-check dialog wholly in code: a random code is drawn into a bitmap shown above a
 * text field and compared when the user confirms. The current code sits in a one-element array
 * shared by the image's tap listener and the confirm button, so a tap swaps both the picture and
 * the expected answer. show builds and shows the dialog at once, so it needs a live activity on
 * the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 人机验证框（登录发短信前服务器要求时弹出）：显示一张图形验证码，输入一致时回调该验证码，
 * 不一致时回调空串；点图片换一张。
 */
public final class VerifyCodeDialog {
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int LENGTH = 4;

    /**
     * 验证结果：通过时为验证码，未通过时为空串
     */
    public interface Callback {
        void onResult(String validateCode);
    }

    private VerifyCodeDialog() {
    }

    public static AlertDialog show(Activity activity, final Callback callback) {
        // An array and not a plain local, because anonymous classes may only capture effectively
        // final variables, yet the code has to change on each refresh.
        final String[] code = {newCode()};
        final ImageView image = new ImageView(activity);
        image.setImageBitmap(draw(code[0]));
        image.setContentDescription(code[0]);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code[0] = newCode();
                image.setImageBitmap(draw(code[0]));
                image.setContentDescription(code[0]);
            }
        });
        final EditText input = new EditText(activity);
        input.setHint("输入图中字符");
        // Capital-letter input matches the upper-case code, and the check below ignores case
        // anyway.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dp2px(16);
        layout.setPadding(padding, padding, padding, 0);
        layout.addView(image, new LinearLayout.LayoutParams(DensityUtils.dp2px(120), DensityUtils.dp2px(48)));
        layout.addView(input);

        // Cancel has a null listener, so cancelling, like back or a tap outside, never calls the
        // callback; only 确定 does, once per press.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("安全验证")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input is trimmed before an ignore-case match; e.g. code "K7PX" with
                        // input " k7px " passes and the callback gets "K7PX", while any other text
                        // gives "".
                        boolean passed = code[0].equalsIgnoreCase(input.getText().toString().trim());
                        callback.onResult(passed ? code[0] : "");
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Each of the LENGTH characters is drawn independently, so repeats such as "AA3A" can occur.
     */
    private static String newCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS.charAt(RandomUtils.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 浅灰底上画出验证码，字符高低错开，加几条干扰线
     */
    private static Bitmap draw(String code) {
        // The bitmap is 240 by 96 pixels and is shown in a 120 by 48 dp slot, so it is scaled to
        // fit.
        int width = 240;
        int height = 96;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 230, 230));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(56);
        paint.setFakeBoldText(true);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(RandomUtils.nextInt(120), RandomUtils.nextInt(120), RandomUtils.nextInt(120)));
            // The four characters start at x = 20, 75, 130 and 185, each on a baseline of 60 plus
            // a random offset, which staggers their heights.
            canvas.drawText(String.valueOf(code.charAt(i)), 20 + i * 55, 60 + RandomUtils.nextInt(20), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(RandomUtils.nextInt(200), RandomUtils.nextInt(200), RandomUtils.nextInt(200)));
            canvas.drawLine(RandomUtils.nextInt(width), RandomUtils.nextInt(height),
                    RandomUtils.nextInt(width), RandomUtils.nextInt(height), paint);
        }
        return bitmap;
    }
}
