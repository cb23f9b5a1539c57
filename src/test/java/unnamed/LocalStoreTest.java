/*
 * Tests the local store behind DataManager and the session kept by AccountManager. Saved accounts
 * are filtered by user, updated in place and deleted by id and user. Cached answers are served
 * only while the stamp matches and are gone after the cache is cleared. The session is read back
 * through a second AccountManager, which shows that token, user, account and city live in shared
 * preferences and not in one object.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualazo.shebao.data.model.BaseResponse;
import com.qualazo.shebao.data.model.LoginResponse;
import com.qualazo.shebao.data.model.SocialDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** J7, J9, J21, J34: accounts and cached answers in the local store, and the session. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /**
     * Builds an account with just the fields the store filters on (id, userId) and a name to
     * check.
     */
    private static SocialDataBean account(int id, int userId, String name) {
        SocialDataBean bean = new SocialDataBean();
        bean.setId(id);
        bean.setUserId(userId);
        bean.setName(name);
        return bean;
    }

    @Test
    public void accountIsListedForItsUserUpdatedMadeCurrentAndDeleted() {
        DataManager data = DataManager.getInstance();
        // Starts from an empty store so accounts left by other tests do not change the list sizes.
        data.clearCache();
        SocialDataBean bean = account(11, 7, "Li");
        data.saveSocialData(bean);
        data.saveSocialData(account(12, 8, "Wang"));
        List<LocalSocialData> list = data.getSocialDataList(7);
        assertEquals(1, list.size());
        assertEquals("Li", list.get(0).toBean().getName());

        bean.setPensionAccount("300.00");
        // Saving with the same id replaces the stored row: the single entry for user 7 now carries
        // the new pension account.
        data.saveTempSocialData(bean);
        SocialDataBean stored = data.getSocialDataList(7).get(0).toBean();
        assertEquals("300.00", stored.getPensionAccount());
        AccountManager.getInstance().setSocialData(stored);
        assertEquals("300.00", AccountManager.getInstance().getSocialData().getPensionAccount());

        // Deletion needs both id and user; user 8's account stays untouched.
        data.deleteInvalidData(11, 7);
        assertTrue(data.getSocialDataList(7).isEmpty());
        assertEquals(1, data.getSocialDataList(8).size());
        data.clearCache();
    }

    @Test
    public void cachedAnswerComesFirstWhileFreshAndGoesWithTheCache() {
        // Trampoline schedulers run the io and main-thread work synchronously, so every callback
        // has happened before the asserts. The finally block resets them so other tests get the
        // real schedulers.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            DataManager data = DataManager.getInstance();
            List<Integer> cached = new ArrayList<>();
            int[] remote = {0};
            ResponseHandler<BaseResponse> handler = new ResponseHandler<BaseResponse>() {
                @Override
                public void onCache(BaseResponse response) {
                    cached.add(response.getCode());
                }

                @Override
                public ObservableSource<BaseResponse> requestRemote() {
                    remote[0]++;
                    return Observable.just(new BaseResponse());
                }
            };
            // Stamps v1, v2, v2: the first call finds nothing, the second finds a v1 entry that is
            // stale for v2, and the third finds the fresh v2 entry.
            for (String stamp : new String[]{"v1", "v2", "v2"}) {
                data.requestWithCache(null, stamp, "t", "1", "home", BaseResponse.class, handler, true);
            }
            data.removeCachedData();
            data.requestWithCache(null, "v2", "t", "1", "home", BaseResponse.class, handler, true);
            // No entry, a stale one (v1 for v2), a fresh one, none after clearing.
            assertEquals(Arrays.asList(-1, -1, 0, -1), cached);
            // Four calls but three remote requests: the fresh hit is the only one that skips the
            // network.
            assertEquals(3, remote[0]);
        } finally {
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    @Test
    public void sessionKeepsTokenAccountAndCityUntilLogout() {
        AccountManager session = AccountManager.getInstance();
        // Logging out first leaves an empty token, so the test starts from a known session.
        session.logout();
        assertEquals("", session.getToken());
        LoginResponse.DataBean user = new LoginResponse.DataBean();
        user.setToken("tok");
        user.setUserId(7);
        session.login(user);
        session.setSocialData(account(11, 7, "Li"));
        session.saveCity("Hangzhou", "0571", "330100");

        // What a new activity (or a new process) reads back from the preferences.
        AccountManager later = new AccountManager();
        assertTrue(later.isLogin());
        assertEquals("tok", later.getToken());
        assertEquals(7, later.getUserId());
        assertEquals(11, later.getSocialData().getId());
        assertEquals("330100", later.getAdcode());

        later.logout();
        // Logging out through the second instance also clears the first one's login and account,
        // but the saved city survives logout.
        assertFalse(session.isLogin());
        assertNull(session.getSocialData());
        assertEquals("Hangzhou", session.getCityName());
    }
}
