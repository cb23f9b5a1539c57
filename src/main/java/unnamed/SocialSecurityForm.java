/*
 * Query form whose validate override simply delegates, so its validation matches QueryFormView
 * unchanged.
 */
package unnamed;

import android.content.Context;

import com.qualazo.shebao.data.model.FormDataResponse;

public class SocialSecurityForm extends QueryFormView {

    private String title = "社会保障号";

    public SocialSecurityForm(Context context, FormDataResponse.DataBean.FormBean form) {
        super(context, form);
    }

    @Override
    public boolean validate() {
        return super.validate();
    }


}
