/*
 * Builds a vertical form from a server form description, with one row for each field of type
 * string, radio, password or code, and turns the entries into a JSON string. Rows share a base
 * that shows a label, keeps the field name as its tag, and supplies a value, a check and a JSON
 * pair. The code row starts hidden and appears either when a radio picker closes with every other
 * row filled, or on the first validation. Each reveal asks the listener for a verification image,
 * which the caller passes back through setCodeImage.
 */
package com.qualazo.shebao.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.FormDataResponse;
import com.tordanor.commonlibrary.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.PickerDefaults;
import unnamed.Base64BitmapDecoder;
import unnamed.ResourceUtils;
import unnamed.SingleWheelPicker;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.WheelSelectListener;

public class InputFormLayout extends LinearLayout {
    /**
     * Pieces used to build JSON by string concatenation in toJson and toJsonPair.
     */
    public static final String OPEN_BRACE = "{";
    public static final String CLOSE_BRACE = "}";
    public static final String QUOTE = "\"";
    public static final String COLON = ":";
    public static final String COMMA = ",";
    protected FormDataResponse.DataBean.FormBean formBean;
    private OnCodeRequestListener listener;
    /**
     * Set only when a field of type code exists; null means there is no code row, and each
     * code-related method then does nothing or passes.
     */
    private InputCodeView codeView;
    /**
     * Optional JSON object whose inner pairs are merged into the output of toJson.
     */
    private String extraData;

    public InputFormLayout(Context context, FormDataResponse.DataBean.FormBean formBean, OnCodeRequestListener listener) {
        super(context);
        this.formBean = formBean;
        this.listener = listener;
        // 16 dp converted to pixels for the current screen density and applied on all four sides.
        int padding = DensityUtils.dpToPx(16.0F);
        setPadding(padding, padding, padding, padding);
        setOrientation(VERTICAL);
        // Child order follows formBean.getContext(), and validation order and the key order in
        // toJson follow it too. A field of none of the four types gets no row.
        for (FormDataResponse.DataBean.FormBean.ContextBean contextBean : formBean.getContext()) {
            View inputView = createInputView(contextBean);
            if (inputView != null) addView(inputView);
        }
    }

    private View createInputView(FormDataResponse.DataBean.FormBean.ContextBean contextBean) {
        Logger.debug("InputFormLayout", String.valueOf(contextBean.getType()) + contextBean.getNote());
        if (TextUtils.equals(contextBean.getType(), "string")) {
            return new InputTextView(getContext(), contextBean);
        }
        if (TextUtils.equals(contextBean.getType(), "radio")) {
            // Closing the radio picker is the point at which the form checks whether the code row
            // should appear.
            return new InputRadioView(getContext(), contextBean, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showCodeViewIfFilled();
                }
            });
        }
        if (TextUtils.equals(contextBean.getType(), "password")) {
            return new InputPasswordView(getContext(), contextBean);
        }
        if (TextUtils.equals(contextBean.getType(), "code")) {
            // Only one code row is kept; if the description has several, the last one replaces
            // this reference.
            codeView = new InputCodeView(getContext(), contextBean, listener);
            codeView.setVisibility(GONE);
            return codeView;
        }
        return null;
    }

    public void showCodeViewIfFilled() {
        // Returns at once when there is no code row or it is already showing, so this method asks
        // the listener for an image at most once.
        if (codeView == null || codeView.getVisibility() == VISIBLE) {
            return;
        }
        boolean filledAll = true;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // The code row itself is skipped because it is the row being unlocked; a radio row
            // counts as filled when its shown name maps to an option key.
            if (view instanceof InputView && !(view instanceof InputCodeView)) {
                InputView inputView = (InputView) view;
                if (StringUtils.isEmpty(inputView.getValue())) {
                    filledAll = false;
                }
            }
        }
        if (filledAll) {
            codeView.setVisibility(VISIBLE);
            // Asks the owner to fetch a verification image, which arrives later through
            // setCodeImage.
            listener.onCodeRequested();
        }
    }

    public boolean isValid() {
        for (int i = 0; i < getChildCount(); ++i) {
            InputView child = (InputView) getChildAt(i);
            // A hidden code row is not asked for: ensureCodeVisible below reveals it.
            if (child.getVisibility() == GONE) continue;
            if (!child.validate()) {
                return false;
            }
        }

        // Even when every visible row passes, a hidden code row makes the first call fail: it
        // reveals the row and requests an image. The user must enter the code and submit again,
        // and then this returns true.
        if (!ensureCodeVisible()) {
            return false;
        }
        return true;
    }

    /**
     * Builds the object by concatenation in child order. Example: rows id=42 and pwd=x with type T
     * and includePassword false give {"id":"42","type":"T"}; with true, the pwd pair follows the
     * id pair.
     */
    public String toJson(boolean includePassword) {
        String result = OPEN_BRACE;
        for (int i = 0; i < getChildCount(); ++i) {
            View view=getChildAt(i);
            // Children that are not form rows are skipped; password rows are left out unless
            // includePassword is true.
            if (view instanceof InputView&&(includePassword||!(view instanceof InputPasswordView))){
                InputView child = (InputView) view;
                // Each pair is followed by a comma. The type pair always comes last, so the output
                // never ends with a trailing comma.
                result += child.toJsonPair() + COMMA;
            }
        }
        // Every { and } is removed from extraData and the field keeps the stripped text. For
        // example, {"a":"1"} becomes "a":"1", which is placed before the type pair.
        if (!StringUtils.isEmpty(extraData)){
            extraData=extraData.replace(OPEN_BRACE,"");
            extraData=extraData.replace(CLOSE_BRACE,"");
            result+=extraData+",";
        }
        result += QUOTE + "type" + QUOTE + COLON + QUOTE + formBean.getType() + QUOTE;
        result += CLOSE_BRACE;
        return result;
    }

    /**
     * Returns true when there is no code row or it is already visible. Otherwise it reveals the
     * row, requests an image and returns false, so of two calls in a row the first gives false and
     * the second true.
     */
    public boolean ensureCodeVisible() {
        if (codeView == null) {
            return true;
        }
        if (codeView.getVisibility() == GONE) {
            codeView.setVisibility(VISIBLE);
            listener.onCodeRequested();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Ignored when the form has no code row.
     */
    public void setCodeImage(String base64Code) {
        if (codeView != null) {
            codeView.setCodeImage(base64Code);
        }
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public interface OnCodeRequestListener {
        void onCodeRequested();
    }

    /**
     * Common base for all rows: each subclass supplies a layout that contains the label view and
     * its own input, and reports the entered value as a string.
     */
    static abstract class InputView extends LinearLayout {
        protected FormDataResponse.DataBean.FormBean.ContextBean bean;
        protected TextView labelView;

        public InputView(Context context, FormDataResponse.DataBean.FormBean.ContextBean bean) {
            super(context);
            this.bean = bean;
            setOrientation(VERTICAL);
            // getLayoutId is called from this constructor before the subclass's fields are
            // assigned, so it must return a constant. Subclasses look up their inputs only after
            // super returns.
            LayoutInflater.from(context).inflate(getLayoutId(), this);
            labelView = findViewById(R.id.tv_table);
            bindLabel(bean.getNote(), bean.getName());
        }

        /**
         * The note is the visible label text; the name is stored as the tag and later used as the
         * JSON key.
         */
        public void bindLabel(String note, String name) {
            labelView.setText(note);
            labelView.setTag(name);
        }

        @LayoutRes
        public abstract int getLayoutId();

        public abstract String getValue();

        public boolean validate() {
            // An empty value fails and shows a toast made of a fixed prompt followed by the label
            // text.
            if (StringUtils.isEmpty(getValue())) {
                ToastUtils.showToast(getContext(), "填写" + labelView.getText());
                return false;
            }
            return true;
        }

        public String toJsonPair() {
            String value = getValue();
            // escape backslashes and quotes so the typed value keeps the JSON valid
            if (value != null) {
                value = value.replace("\\", "\\\\").replace(QUOTE, "\\\"");
            }
            // Example: tag city and value a"b give "city":"a\"b".
            return QUOTE + labelView.getTag() + QUOTE + COLON + QUOTE + value + QUOTE;
        }
    }

    static class InputTextView extends InputView {
        private EditText textInput;

        public InputTextView(Context context, FormDataResponse.DataBean.FormBean.ContextBean bean) {
            super(context, bean);
            textInput = findViewById(R.id.et_text);
        }

        @Override
        public int getLayoutId() {
            return R.layout.query_input0;
        }

        @Override
        public String getValue() {
            return textInput.getText().toString();
        }
    }

    static class InputRadioView extends InputView {
        private TextView regionText;
        protected SingleWheelPicker<FormDataResponse.DataBean.FormBean.ContextBean.ValueBean> picker;

        public InputRadioView(Context context, FormDataResponse.DataBean.FormBean.ContextBean bean, DialogInterface.OnDismissListener dismissListener) {
            super(context, bean);
            // The host context must be a BaseActivity because the picker is built with one; the
            // picker's entries are this field's option list.
            picker = new SingleWheelPicker<>((BaseActivity) context, bean.getValue());
            picker.setStyle(PickerDefaults.create());
            picker.setCancelTextColor(ResourceUtils.getColor(R.color.theme_color1));
            picker.setConfirmTextColor(ResourceUtils.getColor(R.color.theme_color1));
            picker.setOnSingleWheelListener(new WheelSelectListener() {
                @Override
                public void onSelected(int index, String item) {
                    // The picker reports the chosen display name, which is what the row shows;
                    // getValue recovers the key later.
                    regionText.setText(item);
                }
            });
            picker.setOnDismissListener(dismissListener);
            regionText = findViewById(R.id.tv_region);
            // The first option is shown from the start, so a radio row has a value before the user
            // opens the picker.
            regionText.setText(bean.getValue().get(0).getName());
            regionText.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    picker.show();
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.query_input3;
        }

        @Override
        public String getValue() {
            // Maps the shown name back to its option key. With no match the result is empty; with
            // duplicate names, the key of the last matching option wins.
            String text = regionText.getText() == null ? "" : regionText.getText().toString();
            String value = "";
            for (FormDataResponse.DataBean.FormBean.ContextBean.ValueBean valueBean : bean.getValue()) {
                if (TextUtils.equals(valueBean.getName(), text)) {
                    value = valueBean.getKey();
                }
            }
            return value;
        }
    }

    static class InputPasswordView extends InputView {
        private EditText passwordInput;

        public InputPasswordView(Context context, FormDataResponse.DataBean.FormBean.ContextBean bean) {
            super(context, bean);
            passwordInput = findViewById(R.id.et_password);
        }

        @Override
        public int getLayoutId() {
            return R.layout.query_input1;
        }

        @Override
        public String getValue() {
            return passwordInput.getText().toString();
        }
    }

    static class InputCodeView extends InputView {
        private ImageView codeImage;
        private EditText codeInput;
        private OnCodeRequestListener listener;

        public InputCodeView(Context context, FormDataResponse.DataBean.FormBean.ContextBean bean, OnCodeRequestListener listener) {
            super(context, bean);
            this.listener = listener;
            codeInput = findViewById(R.id.et_code);
            codeImage = findViewById(R.id.iv_verification);
            // Tapping the image asks the listener for a new code image.
            codeImage.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (InputCodeView.this.listener != null) {
                        InputCodeView.this.listener.onCodeRequested();
                    }
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.query_input2;
        }

        @Override
        public String getValue() {
            return codeInput.getText().toString();
        }

        public void setCodeImage(String base64Code) {
            // Decodes the base64 text into a bitmap and shows it in place of the previous image.
            Bitmap bitmap = Base64BitmapDecoder.createBitmap(base64Code);
            codeImage.setImageBitmap(bitmap);
        }
    }
}
