/*
 * Stand-in for Realm's RealmObjectProxy, under the names SocialLocalBeanRealmProxy uses (Realm's
 * native library can't load on a desktop JVM): a stored object backed by a row of the in-memory Realm.
 */
package unnamed;

public interface RealmObjectProxy extends RealmModel {

    ProxyState<?> getProxyState();

    /** Takes the realm, row and column info from BaseRealm.objectContext; the model's constructor calls it first. */
    void initProxyState();
}
