/*
 * Stand-in for Realm's BaseRealm, under the names SocialLocalBeanRealmProxy uses (Realm's native
 * library can't load on a desktop JVM): an open handle on the in-memory store, bound to the thread that
 * opened it, and the per-thread context a stored object's proxy takes its realm and row from.
 */
package unnamed;

import java.io.Closeable;
import java.util.List;

public abstract class BaseRealm implements Closeable {

    /** The context of the stored object being created on this thread. */
    public static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    /** The id of the thread that opened this handle. */
    public final long threadId;
    private final String path;
    private boolean closed;

    protected BaseRealm(String path) {
        this.path = path;
        this.threadId = Thread.currentThread().getId();
    }

    /** Checks that the handle is open and used on its own thread. */
    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
        if (Thread.currentThread().getId() != threadId) {
            throw new IllegalStateException("Realm access from incorrect thread.");
        }
    }

    /** The store's path. */
    public String getPath() {
        return path;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // Only sets a flag and checks no thread, while Realm's close throws on a wrong thread and
        // frees the file when its last instance closes.
        closed = true;
    }

    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfoBase columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        void set(BaseRealm realm, Row row, ColumnInfoBase columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        void clear() {
            set(null, null, null, false, null);
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfoBase getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields;
        }
    }
}
