/*
 * Contract for the query screen: the view receives form descriptions, captcha images with their
 * form data, and error codes with messages, while the presenter contract adds nothing.
 */
package unnamed;

import com.qualazo.shebao.data.model.FormDataResponse;

import java.util.List;

public class SheQueryContract {

    interface SheQueryPresenterContract extends BaseContract.Presenter<SheQueryViewContract> {
    }

    public interface SheQueryViewContract extends BaseContract.View {

        void showCaptcha(String base64, String formData);

        void showForm(List<FormDataResponse.DataBean.FormBean> forms);

        void showError(int errorCode, String error);
    }
}
