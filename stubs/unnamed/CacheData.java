/*
 * Stand-in for Realm's RealmObjectProxy.CacheData, under the short names SocialLocalBeanRealmProxy
 * uses (Realm's native library can't load on a desktop JVM): a detached copy made at depth a.
 */
package unnamed;

public class CacheData<E extends RealmModel> {
    /** The smallest depth the copy was made at. */
    public int a;
    /** The detached copy. */
    public final E b;

    public CacheData(int minDepth, E object) {
        this.a = minDepth;
        this.b = object;
    }
}
