package unnamed;

import com.qualazo.shebao.data.model.AllCityResponse;
import com.qualazo.shebao.data.model.ArticalDetailResponse;
import com.qualazo.shebao.data.model.ArticalPageByIdResponse;
import com.qualazo.shebao.data.model.ArticleInfoAllResponse;
import com.qualazo.shebao.data.model.AverageWagesResponse;
import com.qualazo.shebao.data.model.BaseResponse;
import com.qualazo.shebao.data.model.CalculatRuleResponse;
import com.qualazo.shebao.data.model.CheckVersionResponse;
import com.qualazo.shebao.data.model.CodeImageResponse;
import com.qualazo.shebao.data.model.CodeImageResponse2;
import com.qualazo.shebao.data.model.FormDataResponse;
import com.qualazo.shebao.data.model.HomeResponse;
import com.qualazo.shebao.data.model.LoginResponse;
import com.qualazo.shebao.data.model.MedicalRecordResponse;
import com.qualazo.shebao.data.model.NCStatusRespons;
import com.qualazo.shebao.data.model.PayFlowResponse;
import com.qualazo.shebao.data.model.SocialDataResponse;
import com.qualazo.shebao.data.model.SocialListResponse;
import com.qualazo.shebao.data.model.SocialStateResponse;
import com.qualazo.shebao.data.model.SubmitBeen;
import com.qualazo.shebao.data.model.SubmitResponse;
import com.qualazo.shebao.data.model.UploadCityResponse;

import io.reactivex.Observable;

/**
 * The local stand-in for the backend's query state calls, used by DataManager when asked
 * (getInstanceWithOptions(true, ...)): a submitted query moves one state on per getSocialState, up to
 * done (4). It has no data of its own, so the other calls fail with UnsupportedOperationException.
 */
public class MockDataService implements DataService {

    private int jobId;
    private int state;

    @Override
    public Observable<CheckVersionResponse> checkVersion() {
        return unsupported();
    }

    @Override
    public Observable<BaseResponse> sendSmsCode(String mobile, int type, String secCode) {
        return unsupported();
    }

    @Override
    public Observable<LoginResponse> login(String mobile, String code) {
        return unsupported();
    }

    @Override
    public Observable<CodeImageResponse> getCodeImage(String account) {
        return unsupported();
    }

    @Override
    public Observable<BaseResponse> countNewUser() {
        return unsupported();
    }

    @Override
    public Observable<HomeResponse> getHomeBanner() {
        return unsupported();
    }

    @Override
    public Observable<ArticleInfoAllResponse> getAllArticleInfo() {
        return unsupported();
    }

    @Override
    public Observable<ArticalPageByIdResponse> getArticlePage(int tagId, int page) {
        return unsupported();
    }

    @Override
    public Observable<ArticalDetailResponse> getArticleDetail(int id) {
        return unsupported();
    }

    @Override
    public Observable<AllCityResponse> getAllCities(String type) {
        return unsupported();
    }

    @Override
    public Observable<BaseResponse> getCityList(int id) {
        return unsupported();
    }

    @Override
    public Observable<UploadCityResponse> getUploadCities(String city) {
        return unsupported();
    }

    @Override
    public Observable<FormDataResponse> getFormData(String adcode) {
        return unsupported();
    }

    @Override
    public Observable<CodeImageResponse2> getCodeImage2(String adcode) {
        return unsupported();
    }

    @Override
    public Observable<SubmitResponse> submit(SubmitBeen submitBeen) {
        return unsupported();
    }

    @Override
    public Observable<SocialStateResponse> submitSocialState(SubmitBeen submitBeen) {
        jobId++;
        state = 1;
        return Observable.just(stateResponse());
    }

    @Override
    public Observable<SocialStateResponse> getSocialState() {
        if (state == 0) {
            return Observable.error(new IllegalStateException("no query submitted"));
        }
        state = Math.min(4, state + 1);
        return Observable.just(stateResponse());
    }

    @Override
    public Observable<SocialDataResponse> getSocialDataId() {
        return unsupported();
    }

    @Override
    public Observable<SocialDataResponse> getSocialData(SubmitBeen submitBeen) {
        return unsupported();
    }

    @Override
    public Observable<SocialListResponse> getSocialList() {
        return unsupported();
    }

    @Override
    public Observable<NCStatusRespons> getNcStatus() {
        return unsupported();
    }

    @Override
    public Observable<PayFlowResponse> getPayFlow(int id, int type) {
        return unsupported();
    }

    @Override
    public Observable<MedicalRecordResponse> getMedicalRecord(int id) {
        return unsupported();
    }

    @Override
    public Observable<BaseResponse> cancelItem(int id) {
        return unsupported();
    }

    @Override
    public Observable<SubmitResponse> submitBankCode(String account, String code) {
        return unsupported();
    }

    @Override
    public Observable<SubmitResponse> calculatePayment(String adcode, String base, String projectType) {
        return unsupported();
    }

    @Override
    public Observable<CalculatRuleResponse> getCalculateRule(String pinyin) {
        return unsupported();
    }

    @Override
    public Observable<AverageWagesResponse> getAverageWages(String adcode) {
        return unsupported();
    }

    private SocialStateResponse stateResponse() {
        SocialStateResponse response = new SocialStateResponse();
        SocialStateResponse.DataBean data = new SocialStateResponse.DataBean();
        data.setJobId(jobId);
        data.setState(state);
        data.setStateText(new String[]{"", "已提交", "正在登录", "正在读取", "查询完成"}[state]);
        response.setData(data);
        response.setMsg("mock");
        return response;
    }

    private static <T> Observable<T> unsupported() {
        return Observable.error(new UnsupportedOperationException("not served by the mock service"));
    }
}
