/*
 * Stand-in for Realm's RealmObjectProxy.CacheData, under the names SocialLocalBeanRealmProxy
 * uses (Realm's native library can't load on a desktop JVM): a detached copy made at depth minDepth.
 */
package unnamed;

public class CacheData<E extends RealmModel> {
    /** The smallest depth the copy was made at. */
    public int minDepth;
    /** The detached copy. */
    public final E object;

    public CacheData(int minDepth, E object) {
        this.minDepth = minDepth;
        this.object = object;
    }
}
