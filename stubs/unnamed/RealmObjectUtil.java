/*
 * Stand-in for Realm's RealmObject.isValid, under the name SocialLocalBeanRealmProxy uses (Realm's
 * native library can't load on a desktop JVM).
 */
package unnamed;

public class RealmObjectUtil {

    private RealmObjectUtil() {
    }

    /**
     * Whether the object can be read: an object not stored in a realm always can; a stored one while
     * its realm is open and its row has not been removed.
     */
    public static boolean isValid(RealmModel object) {
        if (!(object instanceof RealmObjectProxy)) {
            return object != null;
        }
        ProxyState<?> state = ((RealmObjectProxy) object).getProxyState();
        return state.getRealm() != null && !state.getRealm().isClosed() && state.getRow().isAttached();
    }
}
