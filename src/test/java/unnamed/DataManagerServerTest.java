/*
 * Runs every DataManager call family against the ShebaoServer started once for the class. Each
 * test fetches the manager through dm() and blocks on the first emitted response. Tests that need
 * a user first log in with their own phone number; the server then walks that user's query through
 * its states across successive calls. The last tests cover the file downloader, the
 * progress-reporting body and the cache-then-network path, which has to spin the main looper while
 * waiting for callbacks.
 */
package unnamed;

import static com.qualazo.shebao.TestServer.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualazo.shebao.TestServer;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.qualazo.shebao.data.model.ArticalPageByIdResponse;
import com.qualazo.shebao.data.model.BaseResponse;
import com.qualazo.shebao.data.model.CheckVersionResponse;
import com.qualazo.shebao.data.model.HomeResponse;
import com.qualazo.shebao.data.model.LoginResponse;
import com.qualazo.shebao.data.model.MedicalRecordResponse;
import com.qualazo.shebao.data.model.PayFlowResponse;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.qualazo.shebao.data.model.SocialStateResponse;
import com.qualazo.shebao.data.model.SubmitBeen;

import io.reactivex.ObservableSource;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ShebaoServer;

/** The network layer: every call family through DataManager against the stand-in server (J7–J30, J34). */
@RunWith(RobolectricTestRunner.class)
public class DataManagerServerTest {

    /**
     * Shared by all tests; its baseUrl is what the version download URL must start with.
     */
    private static ShebaoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test and stopped once after all of them, so server-side state
        // such as read counts and SMS sends carries over between tests.
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    private static DataManager dm() {
        // Calls initialize(false) again before every getInstance, so each call in these tests goes
        // through the same initialisation.
        DataManager.initialize(false);
        return DataManager.getInstance();
    }

    /**
     * Sends an SMS code (type 0, no captcha), logs in with the code TestServer.logged gives for
     * the phone, and stores the returned user in AccountManager. Later calls that need a session,
     * such as submitSocialState or getSocialList, then run as that user.
     */
    private static void login(String phone) {
        assertEquals(0, dm().sendSmsCode(phone, 0, "").blockingFirst().getCode());
        LoginResponse r = dm().login(phone, logged(phone)).blockingFirst();
        assertEquals(0, r.getCode());
        AccountManager.getInstance().login(r.getData());
    }

    @Test
    public void smsLoginAsksForCaptchaOnResendAndRejectsWrongCode() {
        String phone = "13900001111";
        assertEquals(0, dm().sendSmsCode(phone, 0, "").blockingFirst().getCode());
        // A code that does not match is refused with WRONG_CODE rather than an exception, so the
        // test can go on to resend.
        assertEquals(ShebaoServer.WRONG_CODE, dm().login(phone, "000000x").blockingFirst().getCode());
        // A second code needs the human check (the captcha dialog's code).
        assertEquals(ShebaoServer.CAPTCHA_NEEDED, dm().sendSmsCode(phone, 1, "").blockingFirst().getCode());
        // With the captcha text supplied, the same type-1 resend succeeds, and the login below
        // uses the newest logged code.
        assertEquals(0, dm().sendSmsCode(phone, 1, "K7PX").blockingFirst().getCode());
        LoginResponse r = dm().login(phone, logged(phone)).blockingFirst();
        assertEquals("13900001111", r.getData().getPhone());
        assertTrue(r.getData().getToken().length() > 0);
    }

    @Test
    public void homeVersionAndArticles() {
        HomeResponse home = dm().getHomeBanner().blockingFirst();
        assertEquals(2, home.getData().getBannerList().size());
        // Hot articles are the most read first.
        assertEquals(4, home.getData().getHotArticleList().get(0).getId());
        ArticalPageByIdResponse page = dm().getArticlePage(1, 1).blockingFirst();
        assertEquals(3, page.getData().getResult().size());
        // Page 2 of category 1 is empty because page 1 already held all three articles.
        assertTrue(dm().getArticlePage(1, 2).blockingFirst().getData().getResult().isEmpty());
        assertEquals(3, dm().getAllArticleInfo().blockingFirst().getData().size());
        // The read count is a string. Fetching the same detail twice must raise it by exactly one,
        // so each detail call counts as one read.
        String before = dm().getArticleDetail(5).blockingFirst().getData().getReadCount();
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(dm().getArticleDetail(5).blockingFirst().getData().getReadCount()));
        CheckVersionResponse v = dm().checkVersion().blockingFirst();
        assertEquals(2, v.getData().getId());
        // The downloader test later fetches this same URL, so it has to point at the test server.
        assertTrue(v.getData().getDownloadUrl().startsWith(server.baseUrl()));
    }

    @Test
    public void citiesFormsCaptchaRulesAndUnknownCity() {
        AllCityResponse all = dm().getAllCities("0").blockingFirst();
        assertEquals(2, all.getData().getHotCityConfigList().size());
        assertEquals("B", all.getData().getAlpabetCityList().get(0).getFirstLetter());
        assertEquals(4, all.getData().getAlpabetCityList().size());
        // The lookup takes a city name and returns its adcode; an unknown name gives UNKNOWN_CITY,
        // as the last checks show.
        assertEquals("110100", dm().getUploadCities("北京市").blockingFirst().getData().getAdcode());
        assertEquals(3, dm().getFormData("330200").blockingFirst().getData().getForm().get(0).getType());
        // A known city with no form gives a response whose data is null rather than an error code;
        // an unknown adcode such as 999999 gives UNKNOWN_CITY instead.
        assertNull(dm().getFormData("330100").blockingFirst().getData());
        assertTrue(dm().getCodeImage2("330200").blockingFirst().getData().getFormData().contains("captchaId"));
        // The calculation rule is keyed by a city spelling, not by an adcode, and the maximum base
        // comes back as a string.
        assertEquals("27786", dm().getCalculateRule("beijing").blockingFirst().getData().getSocialSecurity().get(0).getMaxBase());
        assertEquals("8765", dm().getAverageWages("310100").blockingFirst().getData());
        assertEquals(ShebaoServer.UNKNOWN_CITY, dm().getUploadCities("纽约").blockingFirst().getCode());
        assertEquals(ShebaoServer.UNKNOWN_CITY, dm().getFormData("999999").blockingFirst().getCode());
    }

    /**
     * Builds a submit body with an empty main account; callers pass the form JSON as a ready
     * string.
     */
    private static SubmitBeen bean(String adcode, String formData) {
        SubmitBeen b = new SubmitBeen();
        b.setAdcode(adcode);
        b.setFormData(formData);
        b.setMainAccount("");
        return b;
    }

    @Test
    public void queryMovesThroughStatesToTheRecordThenPayFlowsAndCancel() {
        login("13900002222");
        SubmitBeen b = bean("110100", "{\"idNumber\":\"110101199003071233\",\"password\":\"123456\",\"type\":\"1\"}");
        // Submitting starts the query at state 1. Each getSocialState call below advances it by
        // one step, so the poll order matters and no extra poll may be inserted.
        assertEquals(1, dm().submitSocialState(b).blockingFirst().getData().getState());
        assertEquals(2, dm().getSocialState().blockingFirst().getData().getState());
        assertEquals(3, dm().getSocialState().blockingFirst().getData().getState());
        SocialStateResponse done = dm().getSocialState().blockingFirst();
        SocialDataBean record = done.getData().getSocialData();
        // State 4 is the first one that carries the record; the test reads it from this single
        // response.
        assertEquals(4, done.getData().getState());
        assertEquals("张伟", record.getName());
        assertEquals("9000", record.getCardinalNumber());
        assertEquals(1, dm().getSocialList().blockingFirst().getData().size());

        // Type 0 asks for all insurances. Type 1 below narrows the list to the pension.
        PayFlowResponse all = dm().getPayFlow(record.getId(), 0).blockingFirst();
        PayFlowResponse.DataBean.BigPayFlowListBean first = all.getData().getBigPayFlowList().get(0);
        // Statement: five insurances a month, 9000 × (8 + 16)% for the pension.
        assertEquals(5, first.getPayFlowList().get(0).getPayDetailList().size());
        PayFlowResponse pension = dm().getPayFlow(record.getId(), 1).blockingFirst();
        PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean.PayDetailListBean d =
                pension.getData().getBigPayFlowList().get(0).getPayFlowList().get(0).getPayDetailList().get(0);
        assertEquals("pension", d.getType());
        // The base of 9000 times a combined 8% plus 16% gives 9000 × 0.24 = 2160, formatted with
        // two decimals.
        assertEquals("2160.00", d.getPayment());
        assertEquals(record.getPensionAccount(), pension.getData().getPensionAccount());
        MedicalRecordResponse medical = dm().getMedicalRecord(record.getId()).blockingFirst();
        assertEquals("2025", medical.getData().get(0).getYear());
        assertEquals("6568.00", medical.getData().get(0).getMedicalRecordList().get(0).getMedicalFee());

        assertEquals(0, dm().cancelItem(record.getId()).blockingFirst().getCode());
        // A second cancel of the same id finds nothing and returns NO_RECORD, and the user's list
        // is then empty.
        assertEquals(ShebaoServer.NO_RECORD, dm().cancelItem(record.getId()).blockingFirst().getCode());
        assertEquals(0, dm().getSocialList().blockingFirst().getData().size());
    }

    @Test
    public void queryErrorsWrongPasswordUnknownPersonWrongCaptcha() {
        login("13900003333");
        // The wrong password is accepted on submit; only the poll that leaves state 2 reports it.
        dm().submitSocialState(bean("310100", "{\"name\":\"李娜\",\"idNumber\":\"31010419920815432X\",\"password\":\"1\",\"type\":\"1\"}")).blockingFirst();
        // The account is checked when the login state is left; the error then stays.
        assertEquals(2, dm().getSocialState().blockingFirst().getData().getState());
        assertEquals(ShebaoServer.WRONG_PASSWORD, dm().getSocialState().blockingFirst().getCode());
        assertEquals(ShebaoServer.WRONG_PASSWORD, dm().getSocialState().blockingFirst().getCode());
        // A valid password with a name that does not match the ID number passes the account check.
        // One poll moves past it, and the next one reports NO_PERSON.
        dm().submitSocialState(bean("310100", "{\"name\":\"李四\",\"idNumber\":\"31010419920815432X\",\"password\":\"654321\",\"type\":\"1\"}")).blockingFirst();
        dm().getSocialState().blockingFirst();
        assertEquals(ShebaoServer.NO_PERSON, dm().getSocialState().blockingFirst().getCode());
        // Ningbo asks for the captcha it issued; the right one finds the person at once.
        String form = dm().getCodeImage2("330200").blockingFirst().getData().getFormData();
        String fields = "\"socialSecurityNumber\":\"NB33020003\",\"password\":\"888888\",\"region\":\"330203\",";
        // The server's form data is a JSON object. Dropping its leading "{" and prefixing our own
        // fields splices both into one object. A code of "x" must give WRONG_CAPTCHA.
        assertEquals(ShebaoServer.WRONG_CAPTCHA, dm().getSocialData(bean("330200", "{" + fields + "\"code\":\"x\"," + form.substring(1))).blockingFirst().getCode());
        // A new captcha form is fetched for the second attempt, and its code comes from
        // TestServer.logged.
        form = dm().getCodeImage2("330200").blockingFirst().getData().getFormData();
        SubmitBeen ok = bean("330200", "{" + fields + "\"code\":\"" + logged("宁波") + "\"," + form.substring(1));
        assertEquals("王强", dm().getSocialData(ok).blockingFirst().getData().getName());
        assertEquals(ShebaoServer.UNKNOWN_CITY, dm().submitSocialState(bean("999999", "{}")).blockingFirst().getCode());
    }

    @Test
    public void fileDownloaderSavesTheVersionFileWithProgress() throws Exception {
        final File dir = new File(System.getProperty("java.io.tmpdir"), "net-download");
        dir.mkdirs();
        // One-element arrays let the anonymous callback write results back out of its methods.
        final int[] progress = {0};
        final File[] saved = {null};
        // Counted down on success and on error alike, so a failed download ends the wait at once
        // and then fails on the null file.
        final CountDownLatch latch = new CountDownLatch(1);
        // The downloader's base URL must be set before create, from the same base DataManager
        // uses.
        FileDownloader.setBaseUrl(DataManager.baseUrl);
        FileDownloader.create(dm().checkVersion().blockingFirst().getData().getDownloadUrl(), dir.getPath()).download(new DownloadCallback() {
            public void onStart() {
            }

            public void onProgress(int p) {
                progress[0] = p;
            }

            public void onSuccess(File file) {
                saved[0] = file;
                latch.countDown();
            }

            public void onError(String msg) {
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        // The whole 65536-byte file must be saved and progress must end at 100; a lower last value
        // means the final chunk was never reported.
        assertEquals(65536, saved[0].length());
        assertEquals(100, progress[0]);
    }

    /** A body of unknown (-1) or zero length reads through: with no length there is no percentage to report. */
    @Test
    public void progressBodyOfUnknownOrZeroLengthReadsWithoutPercentages() throws Exception {
        final List<Integer> progress = new ArrayList<>();
        DownloadCallback callback = new DownloadCallback() {
            public void onStart() {
            }

            public void onProgress(int p) {
                progress.add(p);
            }

            public void onSuccess(File file) {
            }

            public void onError(String msg) {
            }
        };
        // A content length of -1 means unknown; the body must still read all three bytes through.
        assertEquals("apk", new ProgressResponseBody(ResponseBody.create(null, -1, new Buffer().writeUtf8("apk")), callback).source().readUtf8());
        // An empty body has length 0. Reading it must not divide by zero, and neither read may
        // report progress.
        assertEquals("", new ProgressResponseBody(ResponseBody.create(null, ""), callback).source().readUtf8());
        assertTrue(progress.isEmpty());
    }

    /** Cache-then-network (J34): the first request has no cache and goes out; the next is served from the cache. */
    @Test
    public void requestWithCacheStoresTheAnswerAndServesItNextTime() throws Exception {
        final List<String> events = new ArrayList<>();
        ResponseHandler<HomeResponse> handler = new ResponseHandler<HomeResponse>() {
            @Override
            public void onCache(HomeResponse cached) {
                events.add("cache " + cached.getCode());
            }

            @Override
            public ObservableSource<HomeResponse> requestRemote() {
                return dm().getHomeBanner();
            }

            @Override
            public void onSuccess(HomeResponse response) {
                events.add("remote " + response.getData().getBannerList().size());
            }
        };
        // Nothing is cached for this key yet, so onCache gets a placeholder with code -1, and the
        // remote request runs and stores its answer.
        dm().requestWithCache(null, "t", "", "home", "0", HomeResponse.class, handler, true);
        // Spins the main looper for up to 100 × 50 ms until both the cache miss and the remote
        // answer have arrived, since the handler is called back on the main thread.
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The same key now finds a fresh entry, so onCache gets the stored answer with code 0 and
        // no remote request is made.
        dm().requestWithCache(null, "t", "", "home", "0", HomeResponse.class, handler, true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Exactly three events: a fourth, remote one would mean the fresh cache did not stop the
        // network call.
        assertEquals("[cache -1, remote 2, cache 0]", events.toString());
    }
}
