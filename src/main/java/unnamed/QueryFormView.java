/*
 * Builds a query form screen from a server form description and turns the user's input into a JSON
 * string. The constructor inflates one layout, wires a region wheel picker and a captcha image
 * tap, then matches form context entries by their note text to fill the name, ID, password, region
 * and verification rows, hiding rows that have no entry. Each row's label text is the note and its
 * tag is the server field name. validate reads row visibility and label tags to decide which
 * inputs are required, and buildJson uses the tags as keys. Subclasses tighten validation through
 * validateExtra or validate.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.FormDataResponse;
import com.tordanor.commonlibrary.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class QueryFormView {

    protected Context context;
    protected View rootView;
    /**
     * Its context list decides which rows appear, and its type closes the JSON. setForm swaps it
     * without rebuilding the rows.
     */
    protected FormDataResponse.DataBean.FormBean form;
    protected ViewGroup usernameLayout;
    protected ViewGroup userLayout;
    protected ViewGroup passwordLayout;
    protected ViewGroup regionLayout;
    protected ViewGroup verificationLayout;
    protected TextView nameLabel;
    protected TextView idLabel;
    protected TextView passwordLabel;
    protected TextView verificationLabel;
    protected TextView regionLabel;
    protected EditText nameInput;
    protected EditText idInput;
    protected EditText passwordInput;
    protected EditText verificationInput;
    protected ImageView verificationImage;
    /**
     * Replaceable through setRegionView. The picker listener, validate and getRegionCode read this
     * field and so follow the replacement, while the tap listener stays on the originally inflated
     * view.
     */
    protected TextView regionText;
    /**
     * Built once from the region options at construction, so a later setForm does not change its
     * choices.
     */
    protected SingleWheelPicker<FormDataResponse.DataBean.FormBean.ContextBean.ValueBean> regionPicker;
    /**
     * Null until setOnVerificationClickListener is called; the image tap checks for null,
     * showVerification does not.
     */
    private VerificationListener verificationListener;

    public QueryFormView(Context context, FormDataResponse.DataBean.FormBean form) {
        this.context = context;
        this.form = form;
        rootView = LayoutInflater.from(context).inflate(R.layout.query_form0, null);
        usernameLayout = rootView.findViewById(R.id.ll_user_name);
        userLayout = rootView.findViewById(R.id.ll_user);
        passwordLayout = rootView.findViewById(R.id.ll_password);
        regionLayout = rootView.findViewById(R.id.ll_region);
        verificationLayout = rootView.findViewById(R.id.ll_verification);
        nameLabel = rootView.findViewById(R.id.tv_table0);
        idLabel = rootView.findViewById(R.id.tv_table1);
        passwordLabel = rootView.findViewById(R.id.tv_table2);
        verificationLabel = rootView.findViewById(R.id.tv_table3);
        regionLabel = rootView.findViewById(R.id.tv_table4);
        nameInput = rootView.findViewById(R.id.et_name);
        idInput = rootView.findViewById(R.id.et_id);
        passwordInput = rootView.findViewById(R.id.et_password);
        verificationInput = rootView.findViewById(R.id.et_verification);
        verificationImage = rootView.findViewById(R.id.iv_verification);
        regionText = rootView.findViewById(R.id.tv_region);
        // The cast requires the context to be a BaseActivity; any other context type throws
        // ClassCastException here.
        regionPicker = new SingleWheelPicker<>((BaseActivity) context, getRegionOptions());
        regionPicker.setStyle(PickerDefaults.getDefaults());
        regionPicker.setOnSingleWheelListener(new WheelSelectListener() {

            @Override
            public void onSelected(int index, String selected) {
                // Stores the chosen display name in the text view; getRegionCode later maps that
                // text back to its key.
                regionText.setText(selected);
            }
        });
        regionText.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reports the tap to the Sensors Data analytics SDK before opening the picker.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                regionPicker.show();
            }
        });
        verificationImage.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (verificationListener != null) {
                    verificationListener.onCodeRequested();
                }
            }
        });

        // Index of the ID entry in the context list: 1 when a name entry exists anywhere in the
        // list, else 0. With entries noted name, ID and password, i becomes 1 and the ID row uses
        // the second entry. An empty list makes get throw.
        int i = 0;
        // findContext matches on the note, so the note text in the form data decides which row an
        // entry fills.
        FormDataResponse.DataBean.FormBean.ContextBean nameContext = findContext("姓名");
        if (nameContext != null) {
            setNameField(nameContext.getNote(), nameContext.getName());
            i = 1;
        } else {
            // No tag is set on a hidden row's label here, so validate skips the row by its
            // visibility and buildJson by its tag.
            usernameLayout.setVisibility(View.GONE);
        }

        FormDataResponse.DataBean.FormBean.ContextBean idContext = form.getContext().get(i);
        if (idContext != null) {
            setIdField(idContext.getNote(), idContext.getName());
        } else {
            userLayout.setVisibility(View.GONE);
        }

        FormDataResponse.DataBean.FormBean.ContextBean passwordContext = findContext("密码");
        if (passwordContext != null) {
            setPasswordField(passwordContext.getNote(), passwordContext.getName());
        } else {
            passwordLayout.setVisibility(View.GONE);
        }

        FormDataResponse.DataBean.FormBean.ContextBean regionContext = findContext("区域选择");
        if (regionContext != null) {
            setRegionField(regionContext.getNote(), regionContext.getName());
        } else {
            regionLayout.setVisibility(View.GONE);
        }
        // A hidden verification row can be shown again later by showVerification during validate.
        FormDataResponse.DataBean.FormBean.ContextBean verificationContext = findContext("验证码");
        if (verificationContext != null) {
            setVerificationField(verificationContext.getNote(), verificationContext.getName());
        } else {
            verificationLayout.setVisibility(View.GONE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The label shows the note, which validate shows in its prompt, while the tag keeps the name,
     * which buildJson uses as the key.
     */
    public void setNameField(String label, String value) {
        nameLabel.setText(label);
        nameLabel.setTag(value);
    }

    /**
     * Uses the same label-and-tag split as setNameField; buildJson writes the ID pair
     * unconditionally.
     */
    public void setIdField(String label, String value) {
        idLabel.setText(label);
        idLabel.setTag(value);
    }

    public void setPasswordField(String label, String value) {
        passwordLabel.setText(label);
        passwordLabel.setTag(value);
    }

    /**
     * A non-null tag here makes validate require a verification code and makes buildJson write it.
     */
    public void setVerificationField(String label, String value) {
        verificationLabel.setText(label);
        verificationLabel.setTag(value);
    }

    public void setRegionField(String label, String value) {
        regionLabel.setText(label);
        regionLabel.setTag(value);
    }

    public void setVerificationImage(String base64) {
        // Takes the captcha image as base64 text and shows the decoded bitmap.
        verificationImage.setImageBitmap(Base64BitmapDecoder.decodeBitmap(base64));
    }

    public void setRegionView(TextView regionView) {
        this.regionText = regionView;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: name (when visible), id,
     * validateExtra, password (when visible), region (when visible), then the verification code.
     */
    public boolean validate() {
        if (usernameLayout.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(nameInput.getText().toString())) {
                // The prompt joins a fixed prefix with the row's label, so it names the field with
                // the server's note.
                ToastUtils.showToast(context, "输入" + nameLabel.getText());
                return false;
            }
        }

        if (StringUtils.isEmpty(idInput.getText().toString())) {
            ToastUtils.showToast(context, "输入" + idLabel.getText());
            return false;
        }

        if (!validateExtra()) {
            return false;
        }

        if (passwordLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(passwordInput.getText().toString())) {
            ToastUtils.showToast(context, "输入密码");
            return false;
        }

        if (regionLayout.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(regionText.getText().toString())) {
                ToastUtils.showToast(context, "选择区域");
                return false;
            }
        }

        // A set verification tag means the form has a code field. If that row is still hidden,
        // showVerification reveals it and asks for a code, and this pass fails so the user can
        // type the code before submitting again.
        if (verificationLabel.getTag() != null) {
            if (showVerification()) {
                return false;
            }
            if (StringUtils.isEmpty(verificationInput.getText().toString())) {
                ToastUtils.showToast(context, "输入验证码");
                return false;
            }
        }
        return true;
    }

    /**
     * Changes what findContext, getRegionOptions and the JSON type read. The rows, labels and
     * picker built in the constructor stay as they were.
     */
    public void setForm(FormDataResponse.DataBean.FormBean form) {
        this.form = form;
    }

    /**
     * Appends pairs in a fixed order: name, ID, password, region, verification, then type. Every
     * pair except type ends with a comma, so type closes the object. With only an ID key "sfz"
     * holding 123 and type "1", the result is {"sfz":"123","type":"1"}. The region pair holds the
     * option key, not the shown name.
     */
    public String buildJson() {
        String json = "{";

        if (nameLabel.getTag() != null) {
            json += quote(nameLabel.getTag()) + ":" + quote(nameInput.getText().toString()) + ",";
        }

        json += quote(idLabel.getTag()) + ":" + quote(idInput.getText().toString()) + ",";

        if (passwordLabel.getTag() != null) {
            json += quote(passwordLabel.getTag()) + ":" + quote(passwordInput.getText().toString()) + ",";
        }

        if (regionLabel.getTag() != null) {
            json += quote(regionLabel.getTag()) + ":" + quote(getRegionCode()) + ",";
        }

        if (verificationLabel.getTag() != null) {
            json += quote(verificationLabel.getTag()) + ":" + quote(verificationInput.getText().toString()) + ",";
        }

        json += "\"" + "type" + "\"" + ":" + quote(form.getType());

        json += "}";

        return json;
    }

    // Writes a value as an escaped JSON string literal
    private static String quote(Object value) {
        // String.valueOf first turns any tag object into text, and a null into the text null,
        // which is then quoted like any other value.
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Hook called by validate after the ID check and before the password check; returning false
     * stops validation. validate shows no message of its own on this path.
     */
    public boolean validateExtra() {
        return true;
    }

    /**
     * Scans every option and keeps the key of the last one whose name equals the shown region
     * text. It returns the empty string when none matches, such as when there is no region entry
     * or nothing has been picked.
     */
    public String getRegionCode() {

        String code = "";

        for (FormDataResponse.DataBean.FormBean.ContextBean.ValueBean value : getRegionOptions()) {
            if (TextUtils.equals(value.getName(), regionText.getText().toString())) {
                code = value.getKey();
            }
        }

        return code;
    }

    /**
     * Returns the option list of the entry noted as region selection, or a new empty list when the
     * form has no such entry.
     */
    public List<FormDataResponse.DataBean.FormBean.ContextBean.ValueBean> getRegionOptions() {
        FormDataResponse.DataBean.FormBean.ContextBean region = findContext("区域选择");
        if (region != null) {
            return region.getValue();
        }
        return new ArrayList<>();
    }

    /**
     * Walks the whole list without stopping, so with duplicate notes the last match wins; returns
     * null when nothing matches.
     */
    public FormDataResponse.DataBean.FormBean.ContextBean findContext(String note) {
        FormDataResponse.DataBean.FormBean.ContextBean contextBean = null;
        for (FormDataResponse.DataBean.FormBean.ContextBean c : form.getContext()) {
            if (TextUtils.equals(note, c.getNote())) {
                contextBean = c;
            }
        }
        return contextBean;
    }

    /**
     * Returns true only when it had to reveal the hidden verification row, which also asks the
     * listener for a code; the listener must already be set in that case. An already visible row
     * is left alone and false is returned.
     */
    public boolean showVerification() {
        boolean dirty = false;
        if (verificationLayout.getVisibility() == View.GONE) {
            verificationLayout.setVisibility(View.VISIBLE);
            verificationListener.onCodeRequested();
            dirty = true;
        }
        return dirty;
    }

    public void setOnVerificationClickListener(VerificationListener verificationListener) {
        this.verificationListener = verificationListener;
    }

    /**
     * Receives a request for a new captcha, both on image taps and when validate reveals the
     * verification row.
     */
    public interface VerificationListener {

        void onCodeRequested();
    }
}
