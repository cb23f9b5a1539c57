/*
 * Makes the account record a Realm model; for a plain instance the constructor does nothing extra,
 * and only a RealmObjectProxy subclass sets up its proxy state there.
 */
package unnamed;

/**
 * The stored form of an account record. Objects of this class are held in the local store
 * (Realm); a stored one is a SocialLocalBeanRealmProxy, which reads and writes its row.
 */
public class SocialLocalBean extends LocalSocialData implements RealmModel, SocialLocalBeanProxyInterface {

    public SocialLocalBean() {
        // A stored object takes its realm and row before anything else touches it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).initProxyState();
        }
    }
}
