/*
 * Builds and holds the app's single network and local-storage entry point: initialize wires an
 * OkHttp client, a Gson converter and RxJava2 adapters into a Retrofit DataService, and stores it
 * with a LocalStorage in the static instance. Almost every request method just forwards to that
 * service and returns its Observable. The getInstance variants also rewrite shared static options
 * (mock switch, read timeout) on every call, and the header interceptor and the two social-state
 * methods read them at request time. requestWithCache gives the cached copy to the handler first,
 * then may fetch from the network and write the result back to LocalStorage.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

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
import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.data.model.SocialDataResponse;
import com.qualazo.shebao.data.model.SocialListResponse;
import com.qualazo.shebao.data.model.SocialStateResponse;
import com.qualazo.shebao.data.model.SubmitBeen;
import com.qualazo.shebao.data.model.SubmitResponse;
import com.qualazo.shebao.data.model.UploadCityResponse;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 数据管理类
 */
public class DataManager {

    /**
     * Shared by all callers: only getSocialState and submitSocialState read it, and each
     * getInstance variant overwrites it, so the most recent call decides which service they use.
     */
    private static boolean useMockService = false;

    /**
     * Read by the interceptor when each request runs, not when the client is built, so the last
     * getInstance call sets the read timeout for every request made afterwards, including those
     * from older references.
     */
    private static long timeoutSeconds = 10;
    private static TimeUnit timeUnit;
    /**
     * Replaced by every initialize call and cleared by release.
     */
    private static DataManager instance;

    public static final String TEST_BASE_URL = "https://staging.service.example/";
    public static final String BASE_URL ="https://203.0.113.56/";
    /**
     * The system property that points the app at another server (the stand-in server on this machine).
     */
    public static final String BASE_URL_PROPERTY = "shebao.baseUrl";
    /**
     * Set by initialize from the system property or the chosen default, so it reflects the server
     * actually passed to Retrofit.
     */
    public static String baseUrl = BASE_URL;

    /**
     * 默认超时10s返回
     */
    public static DataManager getInstance() {
        // The instance is built only on the first call, or on the first call after release; later
        // calls reuse it and only reset the options below.
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    initDefault();
                }
            }
        }
        // These values are reset on every call, so a caller that wants the mock service or a
        // longer timeout must call getInstanceWithOptions or getInstanceWithTimeout after any
        // plain getInstance call.
        useMockService = false;
        timeoutSeconds = 10;
        timeUnit = TimeUnit.SECONDS;
        return instance;
    }

    /**
     * 设置接口请求超时 时间
     *
     * @param timeoutSeconds 超时时间
     * @param timeUnit       单位
     */
    public static DataManager getInstanceWithTimeout(long timeoutSeconds, TimeUnit timeUnit) {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    initDefault();
                }
            }
        }
        useMockService = false;
        // Unlike getInstance, this keeps the caller's timeout but still switches the mock service
        // off.
        DataManager.timeoutSeconds = timeoutSeconds;
        DataManager.timeUnit = timeUnit;
        return instance;
    }

    /**
     * 设置是否使用模拟接口及超时
     *
     * @param useMockService 是否使用模拟接口
     * @param timeoutSeconds 超时时间
     * @param timeUnit       单位
     */
    public static DataManager getInstanceWithOptions(boolean useMockService, long timeoutSeconds, TimeUnit timeUnit) {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    initDefault();
                }
            }
        }
        // All three options are taken from the caller, and they stay in force until the next
        // getInstance call of any variant.
        DataManager.useMockService = useMockService;
        DataManager.timeoutSeconds = timeoutSeconds;
        DataManager.timeUnit = timeUnit;
        return instance;
    }

    private static final String TAG = "DataManager";
    private DataService apiService;
    private DataService mockApiService;
    private LocalStorage localStorage;

    public static void initDefault() {
        // Debug builds pick the staging default when the stored "test" preference is true; other
        // builds always use the main default.
        if (ConfigUtils.isDebug()) {          //DEBUG 模式
            boolean value = PreferenceUtils.getBoolean("test");
            initialize(value);
        } else {
            initialize(false);
        }

    }

    public static void initialize(boolean useMock) {
        OkHttpClient client = buildHttpClient();
        GsonConverterFactory factory = GsonConverterFactory.createWith(gson());
        // A set system property wins over both defaults; for example, with the property unset and
        // useMock true, Retrofit gets TEST_BASE_URL.
        baseUrl = System.getProperty(BASE_URL_PROPERTY, useMock ? TEST_BASE_URL : BASE_URL);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(factory).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(client).build();
        // Re-initialising keeps the previous LocalStorage, so cached entries and open storage
        // carry over; a new one is made only on the first run or after release.
        LocalStorage localStorage = instance == null ? new LocalStorage() : instance.localStorage;
        StorageUtils.init();
        // Each call builds a new DataManager, so references taken before this call keep the old
        // Retrofit service and base URL.
        instance = new DataManager(retrofit.create(DataService.class), localStorage);

    }

    /**
     * Gson that leaves out the fields marked @Expose(serialize = false) / (deserialize = false).
     */
    private static Gson gson() {
        // Fields without @Expose are kept in both directions; only an explicit serialize = false
        // or deserialize = false drops a field, and only in that direction.
        return new GsonBuilder()
                .addSerializationExclusionStrategy(new ExposeExclusion(true))
                .addDeserializationExclusionStrategy(new ExposeExclusion(false))
                .create();
    }

    private static class ExposeExclusion implements ExclusionStrategy {
        private final boolean serialize;

        ExposeExclusion(boolean serialize) {
            this.serialize = serialize;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            // Example: a field marked @Expose(serialize = false) is skipped when writing JSON
            // (serialize true, expose.serialize() false) but still read when parsing.
            return expose != null && !(serialize ? expose.serialize() : expose.deserialize());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

    public static OkHttpClient buildHttpClient() {
        return new OkHttpClient()
                .newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // A blank or empty model falls back to "UNKNOWN" so the model header is
                        // never empty.
                        String model = !TextUtils.isEmpty(Build.MODEL) ? Build.MODEL.trim() : "UNKNOWN";
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder();
                        // header() replaces any header of the same name the request already
                        // carries, so these values always win over ones set by the service
                        // interface.
                        requestBuilder
                                .header("app_name", "shebaocx")      //app名称及源
                                .header("device_id", headerValue(DeviceUtils.getDeviceId()))     //用户唯一身份标识
                                .header("app_var", headerValue(ConfigUtils.getVersionCode() + ""))      //客户端版本号
                                .header("os", "android")             //操作系统类型
                                .header("channel_from", headerValue(ColorTextUtils.getChannel()))   //设备来源
                                .header("network", headerValue(ConfigUtils.getNetworkType().name()))     //网络状态
                                .header("manufacturer", headerValue(com.sensorsdata.analytics.android.sdk.util.DeviceUtils.getManufacturer()))   //生产厂商
                                .header("model", headerValue(model))                                   //设备型号
                                .header("os_version", headerValue(SdkVersionUtils.getVersionName(Build.VERSION.SDK_INT)))//操作系统版本
                                .header("screen_width", headerValue(PickerDefaults.getScreenSize()[0] + ""))//屏幕宽度
                                .header("screen_height", headerValue(PickerDefaults.getScreenSize()[1] + ""))//屏幕高度
                                .header("token", headerValue(AccountManager.getInstance().getToken()))    //token
                                .header("ssid", headerValue(ConfigUtils.getSsid()));//wifi名称
                        Request request = requestBuilder.build();
                        // The timeout is applied per call from the static fields, and the long is
                        // cast to int, so the value must fit in an int.
                        return chain.withReadTimeout((int) timeoutSeconds, timeUnit).proceed(request);

                    }
                }).build();
    }

    /**
     * OkHttp takes header values of printable ASCII only: null becomes "", other text is URL-encoded.
     */
    private static String headerValue(String value) {
        if (value == null) {
            return "";
        }
        // Any character outside printable ASCII, including a tab below 0x20, makes the whole value
        // encoded; for example "Café" becomes "Caf%C3%A9", while a pure ASCII value is returned
        // unchanged.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
        }
        return value;
    }

    private DataManager(DataService apiService, LocalStorage localStorage) {
        this.apiService = apiService;
        this.localStorage = localStorage;
        // The mock service is always built but is used only by the two methods that check
        // useMockService.
        this.mockApiService = new MockDataService();
    }

    /**
     * 基础数据
     */
    public Observable<CheckVersionResponse> checkVersion() {
        return apiService.checkVersion();
    }

    /**
     * 短信发送
     */
    public Observable<BaseResponse> sendSmsCode(String mobile, int type, String secCode) {
        return apiService.sendSmsCode(mobile, type, secCode);
    }

    /**
     * 登录
     */
    public Observable<LoginResponse> login(String mobile, String code) {
        return apiService.login(mobile, code);
    }

    /**
     * 社保Nc查询
     */
    public Observable<NCStatusRespons> getNcStatus() {
        return apiService.getNcStatus();
    }

    public void logout() {
        // The account is logged out before the local cache is cleared.
        AccountManager.getInstance().logout();
        clearCache();

    }

    /**
     * 首页Banner
     */
    public Observable<HomeResponse> getHomeBanner() {
        return apiService.getHomeBanner();
    }

    /**
     * 删除社保记录
     */
    public Observable<BaseResponse> cancelItem(int id) {
        return apiService.cancelItem(id);
    }

    /**
     * 社保查询有效
     */
    public Observable<SocialListResponse> getSocialList() {
        return apiService.getSocialList();
    }

    /**
     * 办理流程
     */
    public Observable<PayFlowResponse> getPayFlow(int cityId, int type) {
        return apiService.getPayFlow(cityId, type);
    }

    /**
     * 获取自助办理入口
     */
    public Observable<ArticleInfoAllResponse> getAllArticleInfo() {
        return apiService.getAllArticleInfo();
    }

    /**
     * 根据分类ID获取文章列表
     */
    public Observable<ArticalPageByIdResponse> getArticlePage(int id, int page) {
        return apiService.getArticlePage(id, page);
    }

    /**
     * 根据文章id获取详情
     */
    public Observable<ArticalDetailResponse> getArticleDetail(int id) {
        return apiService.getArticleDetail(id);
    }

    /**
     * 获取缴费办理系统信息
     */
    public Observable<FormDataResponse> getFormData(String id) {
        return apiService.getFormData(id);
    }

    /**
     * 根据银行账号获取验证码
     */
    @Deprecated
    public Observable<CodeImageResponse> getCodeImage(String account) {//已弃用
        return apiService.getCodeImage(account);
    }

    /**
     * 根据银行账号获取验证码    新
     */
    public Observable<CodeImageResponse2> getCodeImage2(String adcode) {
        return apiService.getCodeImage2(adcode);
    }

    /**
     * 提交办理和缴费信息
     */
    public Observable<SubmitResponse> submit(SubmitBeen submitBeen) {
        return apiService.submit(submitBeen);
    }

    /**
     * 提交银行办理账号与验证码
     */
    public Observable<SubmitResponse> submitBankCode(String account, String code) {
        return apiService.submitBankCode(account, code);
    }

    /**
     * 缴费计算查询
     */
    public Observable<SubmitResponse> calculatePayment(String adcode, String base, String projectType) {  //计算支付金额
        return apiService.calculatePayment(adcode, base, projectType);
    }

    /**
     * 获取指定城市列表
     */
    public Observable<BaseResponse> getCityList(int id) {
        return apiService.getCityList(id);
    }

    /**
     * 新用户计数器
     */
    public Observable<BaseResponse> countNewUser() {
        return apiService.countNewUser();
    }


    /**
     * 个人社保管家-获取状态
     */
    public Observable<SocialStateResponse> getSocialState() {
        // The service is chosen when the method is called, so a later change to useMockService
        // does not affect an Observable already returned.
        DataService service = useMockService ? mockApiService : apiService;
        return service.getSocialState();
    }

    /**
     * 个人社保管家-获取状态
     */
    public Observable<SocialStateResponse> submitSocialState(SubmitBeen submitBeen) {
        DataService service = useMockService ? mockApiService : apiService;
        return service.submitSocialState(submitBeen);
    }

    /**
     * *第一次查询返回为id 之后获取数据  取id
     */
    public Observable<SocialDataResponse> getSocialDataId() {
        return apiService.getSocialDataId();
    }

    /**
     * *第一次查询返回为id 之后获取数据 取数据 /异步
     */
    public Observable<SocialDataResponse> getSocialData(SubmitBeen submitBeen) {
        return apiService.getSocialData(submitBeen);
    }

    /**
     * *获取最新就医登记部分
     */
    public Observable<MedicalRecordResponse> getMedicalRecord(int id) {
        return apiService.getMedicalRecord(id);
    }

    /**
     * 获取所有城市
     */
    public Observable<AllCityResponse> getAllCities(String type) {
        return apiService.getAllCities(type);
    }

    /**
     * 获取当前城市缴纳规则
     */
    public Observable<CalculatRuleResponse> getCalculateRule(String pinyin) {
        return apiService.getCalculateRule(pinyin);
    }

    /**
     * 通过城市查询 平均工资信息
     */
    public Observable<AverageWagesResponse> getAverageWages(String adcode) {
        return apiService.getAverageWages(adcode);
    }

    /**
     * 获取支持上传社保网页版的城市
     */
    public Observable<UploadCityResponse> getUploadCities(String city) {
        return apiService.getUploadCities(city);
    }


    /**
     * 先读取本地缓存并回调 handler；isUpdateCache 为 true 且缓存有效时不再请求网络，
     * 否则请求网络，成功后将结果写入本地缓存。
     */
    public <R extends BaseResponse> void requestWithCache(BaseContract.MvpView view, final String timeStamp, final String token, final String pn, final String type,
                                           final Class<R> responseClz, final ResponseHandler<R> handler, boolean isUpdateCache) {

        // The cache step runs first and either completes, which ends the chain without a network
        // call, or emits once, which triggers handler.requestRemote in flatMap.
        Observable.create((ObservableOnSubscribe<R>) emitter -> {
            // The placeholder's code -1 marks that there is no usable cached response; responseClz
            // needs a public no-argument constructor, or the reflection call throws inside create
            // and reaches onError.
            BaseResponse responseCached = responseClz.getConstructor().newInstance();
            responseCached.setCode(-1);
            CacheEntry localData = localStorage.getCache(timeStamp, token, pn, type);
            if (localData != null) {
                try {
                    // This parses with a plain Gson, not the @Expose-aware one built by gson(); if
                    // parsing throws, the code -1 placeholder is kept.
                    responseCached = new Gson().fromJson(localData.getJson(), responseClz);
                } catch (Exception exception) {
                    Log.e(TAG, exception.getMessage());
                } finally {
                    Log.i(TAG, "历史数据1");
                    try {
                        // onCache runs even when the placeholder is all there is, and a handler
                        // exception is only logged, so the network step still proceeds.
                        handler.onCache((R) responseCached);
                    } catch (Exception exception) {
                        Logger.logException(exception);
                    }
                    // Example: isUpdateCache true with a cached code of 0 completes here with no
                    // network call; a missing or unreadable cache (code -1), or isUpdateCache
                    // false, goes on to the network.
                    if (isUpdateCache && responseCached.getCode() != -1) {
                        emitter.onComplete();
                    } else {
                        emitter.onNext((R) responseCached);
                    }
                }
            } else {
                Log.i(TAG, "历史数据2");
                try {
                    handler.onCache((R) responseCached);
                } catch (Exception exception) {
                    Logger.logException(exception);
                }
                if (isUpdateCache && responseCached.getCode() != -1) {
                    emitter.onComplete();
                } else {
                    emitter.onNext((R) responseCached);
                }
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<R, ObservableSource<R>>() {
                    @Override
                    public ObservableSource<R> apply(R response) throws Exception {
                        // The remote Observable comes from the handler; its items reach the
                        // observer below on the main thread.
                        return handler.requestRemote();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<R>(view) {

                    @Override
                    public void onStart(RequestObserver subscription) {
                        handler.onStart(subscription);
                    }

                    @Override
                    public void onSuccess(R response) {
                        Log.i(TAG, "网络数据");
                        handler.onSuccess(response);
                        // The cache is written only after handler.onSuccess has run, using the
                        // same four keys as the lookup; storage errors are logged and not passed
                        // to the handler.
                        try {
                            String json = new Gson().toJson(response);
                            localStorage.saveCache(timeStamp, token, pn, type, json);
                        } catch (Exception e) {
                            Logger.logError("储存错误 ： " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        handler.onFailure(code, message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        handler.onError(e);
                    }
                });
    }

    /**
     * 收藏新的数据
     */
    public void saveSocialData(SocialDataBean bean) {
        localStorage.saveSocialData(bean);
    }

    /**
     * 临时部分
     */
    public void saveTempSocialData(SocialDataBean bean) {
        localStorage.saveTempSocialData(bean);

    }

    /**
     * *获取已保存的列表内容  存储/收藏
     */
    public List<LocalSocialData> getSocialDataList(int userId) {
        return localStorage.getSocialDataList(userId);
    }

    /**
     * 删除无效数据
     */
    public void deleteInvalidData(int id, int userId) {
        localStorage.deleteInvalidData(id, userId);
    }

    /**
     * 清空本地缓存
     **/
    public void clearCache() {
        localStorage.clear();
    }

    public void removeCachedData() {
        // Unlike clearCache, this removes only the CacheEntry records used by requestWithCache.
        localStorage.deleteAll(CacheEntry.class);
    }


    public static void setDebugMode(boolean debug) {
    }

    public static void release() {
        if (instance == null) {
            return;
        }
        // After release, the next getInstance call runs initDefault again, and initialize creates
        // a fresh LocalStorage because it finds instance null.
        instance.localStorage.close();
        instance = null;
    }

}
