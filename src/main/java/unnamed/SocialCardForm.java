/*
 * Query form whose validate override only calls the base, so it validates exactly as QueryFormView
 * does.
 */
package unnamed;

import android.content.Context;

import com.qualazo.shebao.data.model.FormDataResponse;

public class SocialCardForm extends QueryFormView {

    private String title = "社保卡号";

    public SocialCardForm(Context context, FormDataResponse.DataBean.FormBean form) {
        super(context, form);
    }

    @Override
    public boolean validate() {
        return super.validate();
    }
}
