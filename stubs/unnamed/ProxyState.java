/*
 * Stand-in for Realm's ProxyState, under the names SocialLocalBeanRealmProxy uses (Realm's
 * native library can't load on a desktop JVM): the realm and row a stored object reads and writes.
 */
package unnamed;

import java.util.List;

public final class ProxyState<E extends RealmModel> {

    private BaseRealm realm;
    private Row row;
    private boolean acceptDefaultValue;
    private List<String> excludeFields;
    private boolean underConstruction = true;

    /**
     * The model argument is ignored in this stub, unlike Realm's ProxyState, which keeps the model
     * it is given.
     */
    public ProxyState(E model) {
    }

    /** The realm the object belongs to. */
    public BaseRealm getRealm() {
        return realm;
    }

    public void setRealm(BaseRealm realm) {
        this.realm = realm;
    }

    /** The object's row. */
    public Row getRow() {
        return row;
    }

    public void setRow(Row row) {
        this.row = row;
    }

    public void setAcceptDefaultValue(boolean acceptDefaultValue) {
        this.acceptDefaultValue = acceptDefaultValue;
    }

    public void setExcludeFields(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }

    /** Whether values set while the object is constructed are written as the row's defaults. */
    public boolean getAcceptDefaultValue() {
        return acceptDefaultValue;
    }

    /** Whether the object's constructor is still running. */
    public boolean isUnderConstruction() {
        return underConstruction;
    }

    /** Called when the constructor has finished. */
    public void setConstructionFinished() {
        underConstruction = false;
        excludeFields = null;
    }
}
