/*
 * Plain holder of a cached JSON answer together with the token, page and type it belongs to and
 * its time stamp. Callers find an entry with isFor and read it through getTimeStamp and getJson.
 */
package unnamed;

import android.text.TextUtils;

/**
 * One cached server answer (its JSON), kept in the local store for the request it answered: the
 * user's token, the page and the type of data, and the time stamp (data version) it is valid for.
 */
public class CacheEntry implements RealmModel {

    private String timeStamp;
    private String token;
    private String pn;
    private String type;
    private String json;

    public CacheEntry() {
    }

    public CacheEntry(String timeStamp, String token, String pn, String type, String json) {
        this.timeStamp = timeStamp;
        this.token = token;
        this.pn = pn;
        this.type = type;
        this.json = json;
    }

    /** Whether this entry answers the request with this token, page and type. */
    boolean isFor(String token, String pn, String type) {
        // TextUtils.equals treats two nulls as equal, so an entry stored with a null page matches
        // a lookup made with a null page.
        return TextUtils.equals(this.token, token) && TextUtils.equals(this.pn, pn) && TextUtils.equals(this.type, type);
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getJson() {
        return json;
    }
}
