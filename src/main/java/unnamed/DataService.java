/*
 * Declares the backend's HTTP endpoints as a Retrofit interface; each call returns an RxJava
 * Observable of a typed response. Form-encoded POSTs send fields, body POSTs send a SubmitBeen
 * through the Retrofit instance's converter, and GETs send query parameters. By path, the
 * endpoints cover the version check, user SMS and login, home and articles, cities, the
 * social-insurance query flow and the calculators. No request is made until an Observable is
 * subscribed.
 */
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
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's calls (Retrofit). Every answer is the envelope {code, msg, data}; code 0 is success.
 */
public interface DataService {

    /**
     * Takes no parameters, so the answer depends only on what the shared client sends with every
     * request.
     */
    @GET("app/base/v1/version")
    Observable<CheckVersionResponse> checkVersion();

    /** type 0 SMS, 1 voice call; secCode: the passed captcha once the server asks for the human check (code 1003). */
    @FormUrlEncoded
    @POST("app/user/v1/sendSms")
    Observable<BaseResponse> sendSmsCode(@Field("mobile") String mobile, @Field("type") int type, @Field("secCode") String secCode);

    /**
     * Sends the mobile number together with the code delivered through sendSmsCode.
     */
    @FormUrlEncoded
    @POST("app/user/v1/login")
    Observable<LoginResponse> login(@Field("mobile") String mobile, @Field("code") String code);

    /** Captcha image (base64) for a bank account; submitBankCode checks its code. */
    @GET("app/user/v1/captcha")
    Observable<CodeImageResponse> getCodeImage(@Query("account") String account);

    /**
     * A POST with no body or fields; the caller learns only the envelope's code.
     */
    @POST("app/user/v1/newUser")
    Observable<BaseResponse> countNewUser();

    @GET("app/home/v1/index")
    Observable<HomeResponse> getHomeBanner();

    @GET("app/article/v1/tags")
    Observable<ArticleInfoAllResponse> getAllArticleInfo();

    /**
     * Both values are sent as integer query parameters; tagId picks the article tag and page the
     * slice of results.
     */
    @GET("app/article/v1/pageByTag")
    Observable<ArticalPageByIdResponse> getArticlePage(@Query("tagId") int tagId, @Query("page") int page);

    @GET("app/article/v1/detail")
    Observable<ArticalDetailResponse> getArticleDetail(@Query("id") int id);

    /**
     * type is sent as a string query value and selects which city set the server returns.
     */
    @GET("app/city/v1/all")
    Observable<AllCityResponse> getAllCities(@Query("type") String type);

    /**
     * Typed only as BaseResponse, unlike the other city calls, which have their own response
     * models.
     */
    @GET("app/city/v1/list")
    Observable<BaseResponse> getCityList(@Query("id") int id);

    @GET("app/city/v1/upload")
    Observable<UploadCityResponse> getUploadCities(@Query("city") String city);

    /**
     * adcode picks the city whose form is returned; getCodeImage2 sends the same parameter for
     * that city's captcha.
     */
    @GET("app/social/v1/form")
    Observable<FormDataResponse> getFormData(@Query("adcode") String adcode);

    @GET("app/social/v1/captcha")
    Observable<CodeImageResponse2> getCodeImage2(@Query("adcode") String adcode);

    /** Starts a query of the submitted form; the job's state is then read with getSocialState. */
    @POST("app/social/v1/submit")
    Observable<SubmitResponse> submit(@Body SubmitBeen submitBeen);

    /**
     * Same path as getSocialState, but as a POST carrying a SubmitBeen body.
     */
    @POST("app/social/v1/state")
    Observable<SocialStateResponse> submitSocialState(@Body SubmitBeen submitBeen);

    /** The state of the user's current query; each request moves it on. */
    @GET("app/social/v1/state")
    Observable<SocialStateResponse> getSocialState();

    /** The record the user's last finished query produced. */
    @GET("app/social/v1/dataId")
    Observable<SocialDataResponse> getSocialDataId();

    /** A record read at once by city and main account (a refresh). */
    @POST("app/social/v1/data")
    Observable<SocialDataResponse> getSocialData(@Body SubmitBeen submitBeen);

    /**
     * Takes no parameters and returns the user's records as a SocialListResponse.
     */
    @GET("app/social/v1/list")
    Observable<SocialListResponse> getSocialList();

    @GET("app/social/v1/ncStatus")
    Observable<NCStatusRespons> getNcStatus();

    /** type 0 statement, 1 pension account, 2 medical account. */
    @GET("app/social/v1/payFlow")
    Observable<PayFlowResponse> getPayFlow(@Query("id") int id, @Query("type") int type);

    /**
     * id is the record id, sent as a query parameter as in getPayFlow.
     */
    @GET("app/social/v1/medicalRecord")
    Observable<MedicalRecordResponse> getMedicalRecord(@Query("id") int id);

    /**
     * The id goes as a form field, not a query; only the envelope comes back.
     */
    @FormUrlEncoded
    @POST("app/social/v1/cancel")
    Observable<BaseResponse> cancelItem(@Field("id") int id);

    /**
     * Answers with SubmitResponse, the same type that submit returns.
     */
    @FormUrlEncoded
    @POST("app/social/v1/bankCode")
    Observable<SubmitResponse> submitBankCode(@Field("account") String account, @Field("code") String code);

    /**
     * Every value is sent as a string; the Java parameter projectType is sent as the form field
     * "type".
     */
    @FormUrlEncoded
    @POST("app/calculate/v1/payment")
    Observable<SubmitResponse> calculatePayment(@Field("adcode") String adcode, @Field("base") String base, @Field("type") String projectType);

    /**
     * The Java parameter pinyin is sent as the query "city", so callers pass the city's pinyin
     * rather than an adcode.
     */
    @GET("app/calculate/v1/rule")
    Observable<CalculatRuleResponse> getCalculateRule(@Query("city") String pinyin);

    /**
     * Keyed by adcode, unlike getCalculateRule, which is keyed by city pinyin.
     */
    @GET("app/calculate/v1/averageWages")
    Observable<AverageWagesResponse> getAverageWages(@Query("adcode") String adcode);
}
