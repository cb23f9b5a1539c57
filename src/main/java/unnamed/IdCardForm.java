/*
 * Query form that also requires the ID input to pass IdCardUtils.isValid, failing validation with
 * a toast otherwise.
 */
package unnamed;

import android.content.Context;

import com.qualazo.shebao.data.model.FormDataResponse;

public class IdCardForm extends QueryFormView {

    private String title = "身份证";

    public IdCardForm(Context context, FormDataResponse.DataBean.FormBean form) {
        super(context, form);
    }

    @Override
    public boolean validateExtra() {
        // validate calls this only after finding the ID input non-empty, so an empty ID never
        // reaches this check.
        if (!IdCardUtils.isValid(idInput.getText().toString())) {
            ToastUtils.showToast(context, "输入有效身份账号");
            return false;
        }
        return true;
    }
}
