package unnamed;

import android.text.TextUtils;

import com.qualazo.shebao.data.model.SocialDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store (Realm): the accounts each user has queried, stored as SocialLocalBean, and the
 * cached server answers (CacheEntry). What it hands out are copies detached from the store.
 */
public class LocalStorage {

    /** The cached answer for the request, or null when there is none for this time stamp. */
    public synchronized CacheEntry getCache(String timeStamp, String token, String pn, String type) {
        Realm realm = Realm.getDefaultInstance();
        for (CacheEntry entry : realm.findAll(CacheEntry.class)) {
            if (entry.isFor(token, pn, type)) {
                return TextUtils.equals(entry.getTimeStamp(), timeStamp) ? realm.copyFromRealm(entry) : null;
            }
        }
        return null;
    }

    /** Keeps the answer to the request, in place of an earlier one. */
    public synchronized void saveCache(String timeStamp, String token, String pn, String type, String json) {
        Realm realm = Realm.getDefaultInstance();
        for (CacheEntry entry : realm.findAll(CacheEntry.class)) {
            if (entry.isFor(token, pn, type)) {
                realm.deleteFromRealm(entry);
            }
        }
        realm.insert(new CacheEntry(timeStamp, token, pn, type, json));
    }

    /** Adds the account to its user's list, in place of a stored one with the same id. */
    public synchronized void saveSocialData(SocialDataBean bean) {
        Realm realm = Realm.getDefaultInstance();
        SocialLocalBean stored = find(realm, bean.getId(), bean.getUserId());
        if (stored != null) {
            realm.deleteFromRealm(stored);
        }
        SocialLocalBean record = new SocialLocalBean();
        bean.transLocal(record);
        realm.insert(record);
    }

    /** Writes the account over the stored one with the same id where it keeps its place, else adds it. */
    public synchronized void saveTempSocialData(SocialDataBean bean) {
        Realm realm = Realm.getDefaultInstance();
        SocialLocalBean stored = find(realm, bean.getId(), bean.getUserId());
        if (stored != null) {
            bean.transLocal(stored);
        } else {
            SocialLocalBean record = new SocialLocalBean();
            bean.transLocal(record);
            realm.copyToRealm(record);
        }
    }

    /** The accounts stored for the user, in the order they were added. */
    public synchronized List<LocalSocialData> getSocialDataList(int userId) {
        Realm realm = Realm.getDefaultInstance();
        List<LocalSocialData> list = new ArrayList<>();
        for (SocialLocalBean stored : realm.findAll(SocialLocalBean.class)) {
            if (stored.getUserId() == userId) {
                list.add(realm.copyFromRealm(stored));
            }
        }
        return list;
    }

    /** Removes the user's account with this id. */
    public synchronized void deleteInvalidData(int id, int userId) {
        Realm realm = Realm.getDefaultInstance();
        SocialLocalBean stored = find(realm, id, userId);
        if (stored != null) {
            realm.deleteFromRealm(stored);
        }
    }

    /** Removes everything stored. */
    public synchronized void clear() {
        Realm.getDefaultInstance().deleteAll();
    }

    public synchronized void deleteAll(Class<? extends RealmModel> clazz) {
        Realm.getDefaultInstance().delete(clazz);
    }

    /** Closes this thread's handle on the store; what is stored stays for the life of the process. */
    public synchronized void close() {
        Realm.getDefaultInstance().close();
    }

    private static SocialLocalBean find(Realm realm, int id, int userId) {
        for (SocialLocalBean stored : realm.findAll(SocialLocalBean.class)) {
            if (stored.getId() == id && stored.getUserId() == userId) {
                return stored;
            }
        }
        return null;
    }
}
