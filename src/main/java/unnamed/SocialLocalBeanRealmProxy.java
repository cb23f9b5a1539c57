/*
 * Maps the SocialLocalBean model onto a Realm table of eighteen columns, four integer and fourteen
 * string, and moves its data between JSON, unmanaged objects and table rows. The static schemaInfo
 * describes the columns by name, and ColumnInfo resolves those names to column indices.
 * initProxyState gives each proxy instance a ColumnInfo and a row, and every getter and setter
 * reaches its row through proxyState, so that method must have run before any accessor is used.
 * The JSON readers, copy and createDetachedCopy go through the per-field setters and getters.
 * insert and insertOrUpdate instead write straight into the native table with Table.nativeSetLong,
 * nativeSetString and nativeSetNull. A field added to the model has to be added, in the same
 * order, to the schema builder, ColumnInfo, both JSON readers, every copy and insert method,
 * toString and the accessors.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialLocalBeanRealmProxy extends unnamed.SocialLocalBean
        implements SocialLocalBeanProxyInterface, RealmObjectProxy {

    /**
     * Built once when the class is initialised. getSchemaInfo returns this same instance on every
     * call, so all callers share one schema description.
     */
    private static final OsObjectSchemaInfo schemaInfo = createSchemaInfo();

    private static OsObjectSchemaInfo createSchemaInfo() {
        // The 18 here equals the number of addPersistedProperty calls below and the count passed
        // to ColumnInfo's super(18), so the three must change together. The class name string must
        // also match Strings.className, getSimpleClassName and the getObjectSchemaInfo lookup in
        // the ColumnInfo constructor.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SocialLocalBean", 18, 0);
        // The last flag is true for exactly the four INTEGER properties (id, userId, codeImage,
        // gender) and false for every STRING one. These four are also the fields that both JSON
        // readers refuse to set to null. The order of these calls is the field order used by every
        // method in this class.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("userId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("pensionAccount", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("medicalAccount", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("payCompany", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cardinalNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("lastUpdate", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("codeImage", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("idNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("socialSecurityNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("gender", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("insuredStatus", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("lastPay", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("payCenter", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("adcode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("formData", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mainAccount", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared static instance, not a fresh build, so repeated calls cost nothing and
     * return identical references.
     */
    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Each call builds a new ColumnInfo that resolves every column index by property name from the
     * schema passed in. The result therefore reflects that schema, not the static schemaInfo
     * above.
     */
    public static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ColumnInfo(schemaInfo);
    }

    /**
     * Creates a managed object first and only then fills it from json, key by key in schema order.
     * An absent key leaves its column as createObjectInternal made it. A key present with JSON
     * null clears a string column, but for any of the four int columns it throws
     * IllegalArgumentException. Example: {"id":7,"name":null} sets id to 7 and name to null, and
     * leaves the other sixteen columns untouched.
     */
    public static SocialLocalBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // The object exists in the realm before any key is examined, so an exception thrown
        // further down leaves it with the fields set up to that point. For example,
        // {"id":3,"gender":null} sets id to 3 and then throws at gender.
        SocialLocalBean obj = realm.createObjectInternal(SocialLocalBean.class, true, excludeFields);
        // The cast requires the created object to implement SocialLocalBeanProxyInterface; the
        // setters called through it write to the object's row.
        SocialLocalBeanProxyInterface objProxy = (SocialLocalBeanProxyInterface) obj;
        // has() is checked first, so a missing key is skipped instead of making getInt or
        // getString throw JSONException.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            } else {
                // getInt accepts a JSON number or a numeric string and throws JSONException for
                // anything it cannot convert. A fractional value such as 7.9 is narrowed to 7.
                objProxy.setId(json.getInt("id"));
            }
        }
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
            } else {
                objProxy.setUserId(json.getInt("userId"));
            }
        }
        // String fields differ from the int fields only in their null branch: JSON null is passed
        // on as a Java null instead of raising an exception.
        if (json.has("pensionAccount")) {
            if (json.isNull("pensionAccount")) {
                objProxy.setPensionAccount(null);
            } else {
                // getString returns a non-string value in its text form, so a JSON number 12 here
                // would be stored as the string "12".
                objProxy.setPensionAccount(json.getString("pensionAccount"));
            }
        }
        if (json.has("medicalAccount")) {
            if (json.isNull("medicalAccount")) {
                objProxy.setMedicalAccount(null);
            } else {
                objProxy.setMedicalAccount(json.getString("medicalAccount"));
            }
        }
        if (json.has("payCompany")) {
            if (json.isNull("payCompany")) {
                objProxy.setPayCompany(null);
            } else {
                objProxy.setPayCompany(json.getString("payCompany"));
            }
        }
        if (json.has("cardinalNumber")) {
            if (json.isNull("cardinalNumber")) {
                objProxy.setCardinalNumber(null);
            } else {
                objProxy.setCardinalNumber(json.getString("cardinalNumber"));
            }
        }
        if (json.has("lastUpdate")) {
            if (json.isNull("lastUpdate")) {
                objProxy.setLastUpdate(null);
            } else {
                objProxy.setLastUpdate(json.getString("lastUpdate"));
            }
        }
        // codeImage is the third of the four non-nullable int fields and follows the same
        // throw-on-null rule as id and userId.
        if (json.has("codeImage")) {
            if (json.isNull("codeImage")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'codeImage' to null.");
            } else {
                objProxy.setCodeImage(json.getInt("codeImage"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.setName(null);
            } else {
                objProxy.setName(json.getString("name"));
            }
        }
        if (json.has("idNumber")) {
            if (json.isNull("idNumber")) {
                objProxy.setIdNumber(null);
            } else {
                objProxy.setIdNumber(json.getString("idNumber"));
            }
        }
        if (json.has("socialSecurityNumber")) {
            if (json.isNull("socialSecurityNumber")) {
                objProxy.setSocialSecurityNumber(null);
            } else {
                objProxy.setSocialSecurityNumber(json.getString("socialSecurityNumber"));
            }
        }
        // gender is the last int field in schema order. Every key after it is a nullable string,
        // so from here on no key can raise IllegalArgumentException.
        if (json.has("gender")) {
            if (json.isNull("gender")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'gender' to null.");
            } else {
                objProxy.setGender(json.getInt("gender"));
            }
        }
        if (json.has("insuredStatus")) {
            if (json.isNull("insuredStatus")) {
                objProxy.setInsuredStatus(null);
            } else {
                objProxy.setInsuredStatus(json.getString("insuredStatus"));
            }
        }
        if (json.has("lastPay")) {
            if (json.isNull("lastPay")) {
                objProxy.setLastPay(null);
            } else {
                objProxy.setLastPay(json.getString("lastPay"));
            }
        }
        if (json.has("payCenter")) {
            if (json.isNull("payCenter")) {
                objProxy.setPayCenter(null);
            } else {
                objProxy.setPayCenter(json.getString("payCenter"));
            }
        }
        if (json.has("adcode")) {
            if (json.isNull("adcode")) {
                objProxy.setAdcode(null);
            } else {
                objProxy.setAdcode(json.getString("adcode"));
            }
        }
        if (json.has("formData")) {
            if (json.isNull("formData")) {
                objProxy.setFormData(null);
            } else {
                objProxy.setFormData(json.getString("formData"));
            }
        }
        if (json.has("mainAccount")) {
            if (json.isNull("mainAccount")) {
                objProxy.setMainAccount(null);
            } else {
                objProxy.setMainAccount(json.getString("mainAccount"));
            }
        }
        // Returns the managed object itself. Keys in json that match no field are never looked at,
        // so they are silently ignored.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new SocialLocalBean created with new, then
     * returns what realm.copyToRealm gives for it. Names may come in any order. A name repeated in the
     * stream is applied each time, so the last value wins.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static SocialLocalBean createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // The bean is made with new rather than through the realm, and realm is not touched again
        // until copyToRealm at the end.
        SocialLocalBean obj = new unnamed.SocialLocalBean();
        SocialLocalBeanProxyInterface objProxy = (SocialLocalBeanProxyInterface) obj;
        // beginObject requires the next token to open an object. An array or a bare value makes it
        // throw, so the reader must be positioned at exactly one object.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // realm is used only after the whole object has been read. A rejected null
                // therefore throws before realm.copyToRealm is ever reached.
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed before throwing, so a caller that catches the exception
                    // finds the reader positioned past this value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    // nextInt also accepts a string such as "7". It throws NumberFormatException
                    // for a number with a fractional part, such as 7.5, or one that does not fit
                    // an int.
                    objProxy.setId(reader.nextInt());
                }
            } else if (name.equals("userId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
                } else {
                    objProxy.setUserId(reader.nextInt());
                }
            } else if (name.equals("pensionAccount")) {
                // peek decides the branch without consuming anything, and nextString then takes
                // the value. For a number token nextString returns its text, so 12 is stored as
                // "12".
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setPensionAccount(reader.nextString());
                } else {
                    // skipValue consumes the JSON null so that the next turn of the loop starts at
                    // a name.
                    reader.skipValue();
                    objProxy.setPensionAccount(null);
                }
            } else if (name.equals("medicalAccount")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setMedicalAccount(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setMedicalAccount(null);
                }
            } else if (name.equals("payCompany")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setPayCompany(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setPayCompany(null);
                }
            } else if (name.equals("cardinalNumber")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setCardinalNumber(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setCardinalNumber(null);
                }
            } else if (name.equals("lastUpdate")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setLastUpdate(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setLastUpdate(null);
                }
            } else if (name.equals("codeImage")) {
                // Same rule as id: a JSON null for codeImage is consumed and then rejected before
                // any later field is read.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'codeImage' to null.");
                } else {
                    objProxy.setCodeImage(reader.nextInt());
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setName(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setName(null);
                }
            } else if (name.equals("idNumber")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setIdNumber(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setIdNumber(null);
                }
            } else if (name.equals("socialSecurityNumber")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setSocialSecurityNumber(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setSocialSecurityNumber(null);
                }
            } else if (name.equals("gender")) {
                // Rejecting null here also stops the loop, so fields that come later in the stream
                // are never read.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'gender' to null.");
                } else {
                    objProxy.setGender(reader.nextInt());
                }
            } else if (name.equals("insuredStatus")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setInsuredStatus(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setInsuredStatus(null);
                }
            } else if (name.equals("lastPay")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setLastPay(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setLastPay(null);
                }
            } else if (name.equals("payCenter")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setPayCenter(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setPayCenter(null);
                }
            } else if (name.equals("adcode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setAdcode(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setAdcode(null);
                }
            } else if (name.equals("formData")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setFormData(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setFormData(null);
                }
            } else if (name.equals("mainAccount")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setMainAccount(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setMainAccount(null);
                }
            } else {
                // An unknown name has its whole value skipped, including nested objects or arrays,
                // so extra keys in the input are ignored.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace. The loop has already run until hasNext was false,
        // so no member can be left over.
        reader.endObject();
        // Callers receive copyToRealm's result, not obj. obj stays an object created with new and
        // keeps the values read above.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the object itself when it already carries proxy state from a realm whose path
     * equals this one's. An object whose realm has a different threadId is refused with
     * IllegalArgumentException before any copying. Otherwise the cache is consulted, and only a
     * source not seen before is copied.
     */
    public static SocialLocalBean copyOrUpdate(Realm realm, SocialLocalBean object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // A proxy with no realm set falls through to the cache lookup and copy below, and so
            // does any plain SocialLocalBean.
            if (realmObjectProxy.getProxyState().getRealm() != null) {
                BaseRealm otherRealm = realmObjectProxy.getProxyState().getRealm();
                // This check runs before the path comparison. So an object whose realm differs in threadId
                // is refused even when both realms report the same path.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread but a different path, for example an object from a second realm
                // file, falls through and is copied into this realm.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the copy already made for it during this operation,
        // so passing the same source twice yields one copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SocialLocalBean) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new object through realm.createObjectInternal and copies all eighteen fields from newObject, in
     * schema order.
     */
    public static SocialLocalBean copy(Realm realm, SocialLocalBean newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // copy repeats the cache lookup so that it gives the same answer when called directly, not
        // only when reached through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SocialLocalBean) cachedRealmObject;
        } else {
            SocialLocalBean realmObject = realm.createObjectInternal(SocialLocalBean.class, false, Collections.<String>emptyList());
            // The mapping is stored before the fields are copied. Any later lookup of the same
            // source returns this object, even while its fields are still being filled.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            SocialLocalBeanProxyInterface realmObjectSource = (SocialLocalBeanProxyInterface) newObject;
            SocialLocalBeanProxyInterface realmObjectCopy = (SocialLocalBeanProxyInterface) realmObject;

            // Each value is read through the source's getter and written through the new object's
            // setter. With setters like those in this class, a null string clears the column
            // through setNull and ints are stored as longs.
            realmObjectCopy.setId(realmObjectSource.getId());
            realmObjectCopy.setUserId(realmObjectSource.getUserId());
            realmObjectCopy.setPensionAccount(realmObjectSource.getPensionAccount());
            realmObjectCopy.setMedicalAccount(realmObjectSource.getMedicalAccount());
            realmObjectCopy.setPayCompany(realmObjectSource.getPayCompany());
            realmObjectCopy.setCardinalNumber(realmObjectSource.getCardinalNumber());
            realmObjectCopy.setLastUpdate(realmObjectSource.getLastUpdate());
            realmObjectCopy.setCodeImage(realmObjectSource.getCodeImage());
            realmObjectCopy.setName(realmObjectSource.getName());
            realmObjectCopy.setIdNumber(realmObjectSource.getIdNumber());
            realmObjectCopy.setSocialSecurityNumber(realmObjectSource.getSocialSecurityNumber());
            realmObjectCopy.setGender(realmObjectSource.getGender());
            realmObjectCopy.setInsuredStatus(realmObjectSource.getInsuredStatus());
            realmObjectCopy.setLastPay(realmObjectSource.getLastPay());
            realmObjectCopy.setPayCenter(realmObjectSource.getPayCenter());
            realmObjectCopy.setAdcode(realmObjectSource.getAdcode());
            realmObjectCopy.setFormData(realmObjectSource.getFormData());
            realmObjectCopy.setMainAccount(realmObjectSource.getMainAccount());
            // Returns the newly created object, not newObject.
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the native table and returns its row index, without creating
     * a proxy for it. The cache records the object-to-row mapping but is not consulted on entry.
     * Two calls that share one cache map therefore still write two rows for the same unmanaged
     * object.
     */
    public static long insert(Realm realm, SocialLocalBean object, Map<RealmModel, Long> cache) {
        // An object that already carries proxy state from a realm with the same path is not
        // written again; its existing row index is returned. Anything else gets a fresh row on
        // every call. Inserting the same unmanaged object in two calls with separate cache maps
        // therefore makes two rows.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).getProxyState().getRealm() != null && ((RealmObjectProxy)object).getProxyState().getRealm().getPath().equals(realm.getPath())) {
            // The existing row index is the result, and nothing is written for this object.
            return ((RealmObjectProxy)object).getProxyState().getRow().getIndex();
        }
        // The table, its native pointer and the column indices are looked up on every
        // single-object call. The iterator variant looks them up once for the whole batch.
        Table table = realm.getTable(SocialLocalBean.class);
        long tableNativePtr = table.getNativePtr();
        ColumnInfo columnInfo = (ColumnInfo) realm.getSchema().getColumnInfo(SocialLocalBean.class);
        // createRow adds an empty row. Columns not written below keep whatever value that new row
        // starts with.
        long rowIndex = OsObject.createRow(table);
        // The mapping is recorded as soon as the row exists, before any field is written.
        cache.put(object, rowIndex);
        SocialLocalBeanProxyInterface socialLocalBeanProxyInterface = (SocialLocalBeanProxyInterface) object;
        // Int fields are widened to long and always written, so an id of 0 is stored as 0 rather
        // than left unset. The final false is passed the same way in every native write in this
        // class.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, socialLocalBeanProxyInterface.getId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, socialLocalBeanProxyInterface.getUserId(), false);
        String realmGet$pensionAccount = socialLocalBeanProxyInterface.getPensionAccount();
        // A null string is skipped rather than written, so the column keeps the starting value of
        // the new row.
        if (realmGet$pensionAccount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pensionAccountIndex, rowIndex, realmGet$pensionAccount, false);
        }
        String realmGet$medicalAccount = socialLocalBeanProxyInterface.getMedicalAccount();
        if (realmGet$medicalAccount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.medicalAccountIndex, rowIndex, realmGet$medicalAccount, false);
        }
        String realmGet$payCompany = socialLocalBeanProxyInterface.getPayCompany();
        if (realmGet$payCompany != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payCompanyIndex, rowIndex, realmGet$payCompany, false);
        }
        String realmGet$cardinalNumber = socialLocalBeanProxyInterface.getCardinalNumber();
        if (realmGet$cardinalNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cardinalNumberIndex, rowIndex, realmGet$cardinalNumber, false);
        }
        String realmGet$lastUpdate = socialLocalBeanProxyInterface.getLastUpdate();
        if (realmGet$lastUpdate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastUpdateIndex, rowIndex, realmGet$lastUpdate, false);
        }
        // codeImage sits between lastUpdate and name in schema order, which is why this int write
        // falls between the string writes.
        Table.nativeSetLong(tableNativePtr, columnInfo.codeImageIndex, rowIndex, socialLocalBeanProxyInterface.getCodeImage(), false);
        String realmGet$name = socialLocalBeanProxyInterface.getName();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$idNumber = socialLocalBeanProxyInterface.getIdNumber();
        if (realmGet$idNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idNumberIndex, rowIndex, realmGet$idNumber, false);
        }
        String realmGet$socialSecurityNumber = socialLocalBeanProxyInterface.getSocialSecurityNumber();
        if (realmGet$socialSecurityNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.socialSecurityNumberIndex, rowIndex, realmGet$socialSecurityNumber, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.genderIndex, rowIndex, socialLocalBeanProxyInterface.getGender(), false);
        String realmGet$insuredStatus = socialLocalBeanProxyInterface.getInsuredStatus();
        if (realmGet$insuredStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.insuredStatusIndex, rowIndex, realmGet$insuredStatus, false);
        }
        String realmGet$lastPay = socialLocalBeanProxyInterface.getLastPay();
        if (realmGet$lastPay != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastPayIndex, rowIndex, realmGet$lastPay, false);
        }
        String realmGet$payCenter = socialLocalBeanProxyInterface.getPayCenter();
        if (realmGet$payCenter != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payCenterIndex, rowIndex, realmGet$payCenter, false);
        }
        String realmGet$adcode = socialLocalBeanProxyInterface.getAdcode();
        if (realmGet$adcode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adcodeIndex, rowIndex, realmGet$adcode, false);
        }
        String realmGet$formData = socialLocalBeanProxyInterface.getFormData();
        if (realmGet$formData != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.formDataIndex, rowIndex, realmGet$formData, false);
        }
        String realmGet$mainAccount = socialLocalBeanProxyInterface.getMainAccount();
        if (realmGet$mainAccount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mainAccountIndex, rowIndex, realmGet$mainAccount, false);
        }
        // The index returned is the same value just stored in the cache for this object.
        return rowIndex;
    }

    /**
     * Writes each object from the iterator, skipping any that already appear as a key in cache, so
     * a duplicate in the sequence is written only once. Example: with a fresh cache, the sequence
     * a, b, a writes two rows, maps a and b to them and does nothing for the second a. A cache
     * shared with an earlier call also suppresses objects that call already handled.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // The table, native pointer and column indices are fetched once before the loop and reused
        // for every object.
        Table table = realm.getTable(SocialLocalBean.class);
        long tableNativePtr = table.getNativePtr();
        ColumnInfo columnInfo = (ColumnInfo) realm.getSchema().getColumnInfo(SocialLocalBean.class);
        RealmModel object;
        while (objects.hasNext()) {
            // Every element is cast to SocialLocalBean, so an element of another model type ends
            // the loop with ClassCastException. Objects handled before it stay written.
            object = (SocialLocalBean) objects.next();
            // containsKey is used rather than get, so a cached object is skipped whatever row
            // index it maps to.
            if (!cache.containsKey(object)) {
                // Objects already stored in a realm with the same path are only recorded in
                // the cache with their existing row index; nothing is written for them.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).getProxyState().getRealm() != null && ((RealmObjectProxy)object).getProxyState().getRealm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).getProxyState().getRow().getIndex());
                } else {
                    // From here the writes match the single-object insert: int fields always,
                    // string fields only when non-null.
                    long rowIndex = OsObject.createRow(table);
                    // Recording the row before the fields are written means a later occurrence of
                    // this object in the same iterator is skipped by the containsKey check.
                    cache.put(object, rowIndex);
                    SocialLocalBeanProxyInterface socialLocalBeanProxyInterface = (SocialLocalBeanProxyInterface) object;
                    Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, socialLocalBeanProxyInterface.getId(), false);
                    Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, socialLocalBeanProxyInterface.getUserId(), false);
                    String realmGet$pensionAccount = socialLocalBeanProxyInterface.getPensionAccount();
                    if (realmGet$pensionAccount != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.pensionAccountIndex, rowIndex, realmGet$pensionAccount, false);
                    }
                    String realmGet$medicalAccount = socialLocalBeanProxyInterface.getMedicalAccount();
                    if (realmGet$medicalAccount != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.medicalAccountIndex, rowIndex, realmGet$medicalAccount, false);
                    }
                    String realmGet$payCompany = socialLocalBeanProxyInterface.getPayCompany();
                    if (realmGet$payCompany != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.payCompanyIndex, rowIndex, realmGet$payCompany, false);
                    }
                    String realmGet$cardinalNumber = socialLocalBeanProxyInterface.getCardinalNumber();
                    if (realmGet$cardinalNumber != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.cardinalNumberIndex, rowIndex, realmGet$cardinalNumber, false);
                    }
                    String realmGet$lastUpdate = socialLocalBeanProxyInterface.getLastUpdate();
                    if (realmGet$lastUpdate != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.lastUpdateIndex, rowIndex, realmGet$lastUpdate, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.codeImageIndex, rowIndex, socialLocalBeanProxyInterface.getCodeImage(), false);
                    String realmGet$name = socialLocalBeanProxyInterface.getName();
                    if (realmGet$name != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                    }
                    String realmGet$idNumber = socialLocalBeanProxyInterface.getIdNumber();
                    if (realmGet$idNumber != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.idNumberIndex, rowIndex, realmGet$idNumber, false);
                    }
                    String realmGet$socialSecurityNumber = socialLocalBeanProxyInterface.getSocialSecurityNumber();
                    if (realmGet$socialSecurityNumber != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.socialSecurityNumberIndex, rowIndex, realmGet$socialSecurityNumber, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.genderIndex, rowIndex, socialLocalBeanProxyInterface.getGender(), false);
                    String realmGet$insuredStatus = socialLocalBeanProxyInterface.getInsuredStatus();
                    if (realmGet$insuredStatus != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.insuredStatusIndex, rowIndex, realmGet$insuredStatus, false);
                    }
                    String realmGet$lastPay = socialLocalBeanProxyInterface.getLastPay();
                    if (realmGet$lastPay != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.lastPayIndex, rowIndex, realmGet$lastPay, false);
                    }
                    String realmGet$payCenter = socialLocalBeanProxyInterface.getPayCenter();
                    if (realmGet$payCenter != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.payCenterIndex, rowIndex, realmGet$payCenter, false);
                    }
                    String realmGet$adcode = socialLocalBeanProxyInterface.getAdcode();
                    if (realmGet$adcode != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.adcodeIndex, rowIndex, realmGet$adcode, false);
                    }
                    String realmGet$formData = socialLocalBeanProxyInterface.getFormData();
                    if (realmGet$formData != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.formDataIndex, rowIndex, realmGet$formData, false);
                    }
                    String realmGet$mainAccount = socialLocalBeanProxyInterface.getMainAccount();
                    if (realmGet$mainAccount != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.mainAccountIndex, rowIndex, realmGet$mainAccount, false);
                    }
                }
            }
        }
    }

    /**
     * No existing row is looked up by any field value. Apart from objects already stored in a
     * realm with the same path, every call adds a new row. Unlike insert, a null string here
     * is written as an explicit null.
     */
    public static long insertOrUpdate(Realm realm, SocialLocalBean object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).getProxyState().getRealm() != null && ((RealmObjectProxy)object).getProxyState().getRealm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).getProxyState().getRow().getIndex();
        }
        Table table = realm.getTable(SocialLocalBean.class);
        long tableNativePtr = table.getNativePtr();
        ColumnInfo columnInfo = (ColumnInfo) realm.getSchema().getColumnInfo(SocialLocalBean.class);
        // As in insert, a fresh row is created on each call that reaches this point, and the
        // object is mapped to it at once.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        SocialLocalBeanProxyInterface socialLocalBeanProxyInterface = (SocialLocalBeanProxyInterface) object;
        // The two leading int columns are written unconditionally, just as in insert.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, socialLocalBeanProxyInterface.getId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, socialLocalBeanProxyInterface.getUserId(), false);
        String realmGet$pensionAccount = socialLocalBeanProxyInterface.getPensionAccount();
        if (realmGet$pensionAccount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pensionAccountIndex, rowIndex, realmGet$pensionAccount, false);
        } else {
            // nativeSetNull stores an explicit null. Only the string columns ever take this
            // branch, because the four int values are primitives and cannot be null.
            Table.nativeSetNull(tableNativePtr, columnInfo.pensionAccountIndex, rowIndex, false);
        }
        String realmGet$medicalAccount = socialLocalBeanProxyInterface.getMedicalAccount();
        if (realmGet$medicalAccount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.medicalAccountIndex, rowIndex, realmGet$medicalAccount, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.medicalAccountIndex, rowIndex, false);
        }
        String realmGet$payCompany = socialLocalBeanProxyInterface.getPayCompany();
        if (realmGet$payCompany != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payCompanyIndex, rowIndex, realmGet$payCompany, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payCompanyIndex, rowIndex, false);
        }
        String realmGet$cardinalNumber = socialLocalBeanProxyInterface.getCardinalNumber();
        if (realmGet$cardinalNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cardinalNumberIndex, rowIndex, realmGet$cardinalNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cardinalNumberIndex, rowIndex, false);
        }
        String realmGet$lastUpdate = socialLocalBeanProxyInterface.getLastUpdate();
        if (realmGet$lastUpdate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastUpdateIndex, rowIndex, realmGet$lastUpdate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastUpdateIndex, rowIndex, false);
        }
        // codeImage is written from a primitive int, so there is no null branch for it.
        Table.nativeSetLong(tableNativePtr, columnInfo.codeImageIndex, rowIndex, socialLocalBeanProxyInterface.getCodeImage(), false);
        String realmGet$name = socialLocalBeanProxyInterface.getName();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$idNumber = socialLocalBeanProxyInterface.getIdNumber();
        if (realmGet$idNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idNumberIndex, rowIndex, realmGet$idNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.idNumberIndex, rowIndex, false);
        }
        String realmGet$socialSecurityNumber = socialLocalBeanProxyInterface.getSocialSecurityNumber();
        if (realmGet$socialSecurityNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.socialSecurityNumberIndex, rowIndex, realmGet$socialSecurityNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.socialSecurityNumberIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.genderIndex, rowIndex, socialLocalBeanProxyInterface.getGender(), false);
        String realmGet$insuredStatus = socialLocalBeanProxyInterface.getInsuredStatus();
        if (realmGet$insuredStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.insuredStatusIndex, rowIndex, realmGet$insuredStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.insuredStatusIndex, rowIndex, false);
        }
        String realmGet$lastPay = socialLocalBeanProxyInterface.getLastPay();
        if (realmGet$lastPay != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastPayIndex, rowIndex, realmGet$lastPay, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastPayIndex, rowIndex, false);
        }
        String realmGet$payCenter = socialLocalBeanProxyInterface.getPayCenter();
        if (realmGet$payCenter != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payCenterIndex, rowIndex, realmGet$payCenter, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payCenterIndex, rowIndex, false);
        }
        String realmGet$adcode = socialLocalBeanProxyInterface.getAdcode();
        if (realmGet$adcode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adcodeIndex, rowIndex, realmGet$adcode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adcodeIndex, rowIndex, false);
        }
        String realmGet$formData = socialLocalBeanProxyInterface.getFormData();
        if (realmGet$formData != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.formDataIndex, rowIndex, realmGet$formData, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.formDataIndex, rowIndex, false);
        }
        String realmGet$mainAccount = socialLocalBeanProxyInterface.getMainAccount();
        if (realmGet$mainAccount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mainAccountIndex, rowIndex, realmGet$mainAccount, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mainAccountIndex, rowIndex, false);
        }
        // Returns the new row's index, the same value placed in cache above.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same cache rules as the batch insert. Keys already in
     * cache are skipped, and objects stored in a realm with the same path are only recorded. Every
     * other element gets a new row, with explicit nulls for null strings.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(SocialLocalBean.class);
        long tableNativePtr = table.getNativePtr();
        ColumnInfo columnInfo = (ColumnInfo) realm.getSchema().getColumnInfo(SocialLocalBean.class);
        RealmModel object;
        while (objects.hasNext()) {
            // An element of another type throws ClassCastException here, after earlier elements
            // have already been written.
            object = (SocialLocalBean) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).getProxyState().getRealm() != null && ((RealmObjectProxy)object).getProxyState().getRealm().getPath().equals(realm.getPath())) {
                    // Records the existing row index so that later duplicates in the iterator are
                    // skipped; nothing is written to that row.
                    cache.put(object, ((RealmObjectProxy)object).getProxyState().getRow().getIndex());
                } else {
                    long rowIndex = OsObject.createRow(table);
                    cache.put(object, rowIndex);
                    SocialLocalBeanProxyInterface socialLocalBeanProxyInterface = (SocialLocalBeanProxyInterface) object;
                    Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, socialLocalBeanProxyInterface.getId(), false);
                    Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, socialLocalBeanProxyInterface.getUserId(), false);
                    String realmGet$pensionAccount = socialLocalBeanProxyInterface.getPensionAccount();
                    if (realmGet$pensionAccount != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.pensionAccountIndex, rowIndex, realmGet$pensionAccount, false);
                    } else {
                        // The null write keeps each string column of the new row defined even when
                        // the source holds no value.
                        Table.nativeSetNull(tableNativePtr, columnInfo.pensionAccountIndex, rowIndex, false);
                    }
                    String realmGet$medicalAccount = socialLocalBeanProxyInterface.getMedicalAccount();
                    if (realmGet$medicalAccount != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.medicalAccountIndex, rowIndex, realmGet$medicalAccount, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.medicalAccountIndex, rowIndex, false);
                    }
                    String realmGet$payCompany = socialLocalBeanProxyInterface.getPayCompany();
                    if (realmGet$payCompany != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.payCompanyIndex, rowIndex, realmGet$payCompany, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.payCompanyIndex, rowIndex, false);
                    }
                    String realmGet$cardinalNumber = socialLocalBeanProxyInterface.getCardinalNumber();
                    if (realmGet$cardinalNumber != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.cardinalNumberIndex, rowIndex, realmGet$cardinalNumber, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.cardinalNumberIndex, rowIndex, false);
                    }
                    String realmGet$lastUpdate = socialLocalBeanProxyInterface.getLastUpdate();
                    if (realmGet$lastUpdate != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.lastUpdateIndex, rowIndex, realmGet$lastUpdate, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.lastUpdateIndex, rowIndex, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.codeImageIndex, rowIndex, socialLocalBeanProxyInterface.getCodeImage(), false);
                    String realmGet$name = socialLocalBeanProxyInterface.getName();
                    if (realmGet$name != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                    }
                    String realmGet$idNumber = socialLocalBeanProxyInterface.getIdNumber();
                    if (realmGet$idNumber != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.idNumberIndex, rowIndex, realmGet$idNumber, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.idNumberIndex, rowIndex, false);
                    }
                    String realmGet$socialSecurityNumber = socialLocalBeanProxyInterface.getSocialSecurityNumber();
                    if (realmGet$socialSecurityNumber != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.socialSecurityNumberIndex, rowIndex, realmGet$socialSecurityNumber, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.socialSecurityNumberIndex, rowIndex, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.genderIndex, rowIndex, socialLocalBeanProxyInterface.getGender(), false);
                    String realmGet$insuredStatus = socialLocalBeanProxyInterface.getInsuredStatus();
                    if (realmGet$insuredStatus != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.insuredStatusIndex, rowIndex, realmGet$insuredStatus, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.insuredStatusIndex, rowIndex, false);
                    }
                    String realmGet$lastPay = socialLocalBeanProxyInterface.getLastPay();
                    if (realmGet$lastPay != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.lastPayIndex, rowIndex, realmGet$lastPay, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.lastPayIndex, rowIndex, false);
                    }
                    String realmGet$payCenter = socialLocalBeanProxyInterface.getPayCenter();
                    if (realmGet$payCenter != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.payCenterIndex, rowIndex, realmGet$payCenter, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.payCenterIndex, rowIndex, false);
                    }
                    String realmGet$adcode = socialLocalBeanProxyInterface.getAdcode();
                    if (realmGet$adcode != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.adcodeIndex, rowIndex, realmGet$adcode, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.adcodeIndex, rowIndex, false);
                    }
                    String realmGet$formData = socialLocalBeanProxyInterface.getFormData();
                    if (realmGet$formData != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.formDataIndex, rowIndex, realmGet$formData, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.formDataIndex, rowIndex, false);
                    }
                    String realmGet$mainAccount = socialLocalBeanProxyInterface.getMainAccount();
                    if (realmGet$mainAccount != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.mainAccountIndex, rowIndex, realmGet$mainAccount, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.mainAccountIndex, rowIndex, false);
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged SocialLocalBean that holds the current values of realmObject.
     * currentDepth and maxDepth bound how deep the copy goes, and this model has no relation
     * fields. For example, currentDepth 0 with maxDepth 0 copies, while currentDepth 1 with
     * maxDepth 0 returns null. A null source also returns null.
     */
    public static SocialLocalBean createDetachedCopy(SocialLocalBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each source to the copy made for it and the shallowest depth at which it
        // was copied. It is shared across one detach operation.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        SocialLocalBean unmanagedObject;
        // First visit: a new bean is made and registered at the current depth before its fields
        // are filled.
        if (cachedObject == null) {
            unmanagedObject = new unnamed.SocialLocalBean();
            cache.put(realmObject, new CacheData(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (unnamed.SocialLocalBean) cachedObject.object;
        } else {
            unmanagedObject = (unnamed.SocialLocalBean) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        SocialLocalBeanProxyInterface unmangedObjectProxy = (SocialLocalBeanProxyInterface) unmanagedObject;
        SocialLocalBeanProxyInterface realmSourceObjectProxy = (SocialLocalBeanProxyInterface) realmObject;
        // All eighteen values come from the source's getters, each of which calls checkIfValid on
        // the realm first, so the source must still be valid while this runs.
        unmangedObjectProxy.setId(realmSourceObjectProxy.getId());
        unmangedObjectProxy.setUserId(realmSourceObjectProxy.getUserId());
        unmangedObjectProxy.setPensionAccount(realmSourceObjectProxy.getPensionAccount());
        unmangedObjectProxy.setMedicalAccount(realmSourceObjectProxy.getMedicalAccount());
        unmangedObjectProxy.setPayCompany(realmSourceObjectProxy.getPayCompany());
        unmangedObjectProxy.setCardinalNumber(realmSourceObjectProxy.getCardinalNumber());
        unmangedObjectProxy.setLastUpdate(realmSourceObjectProxy.getLastUpdate());
        unmangedObjectProxy.setCodeImage(realmSourceObjectProxy.getCodeImage());
        unmangedObjectProxy.setName(realmSourceObjectProxy.getName());
        unmangedObjectProxy.setIdNumber(realmSourceObjectProxy.getIdNumber());
        unmangedObjectProxy.setSocialSecurityNumber(realmSourceObjectProxy.getSocialSecurityNumber());
        unmangedObjectProxy.setGender(realmSourceObjectProxy.getGender());
        unmangedObjectProxy.setInsuredStatus(realmSourceObjectProxy.getInsuredStatus());
        unmangedObjectProxy.setLastPay(realmSourceObjectProxy.getLastPay());
        unmangedObjectProxy.setPayCenter(realmSourceObjectProxy.getPayCenter());
        unmangedObjectProxy.setAdcode(realmSourceObjectProxy.getAdcode());
        unmangedObjectProxy.setFormData(realmSourceObjectProxy.getFormData());
        unmangedObjectProxy.setMainAccount(realmSourceObjectProxy.getMainAccount());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // Returns "Invalid object" without reading any column when RealmObjectUtil.isValid(this) is
        // false.
        if (!RealmObjectUtil.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like SocialLocalBean =
        // proxy[{id:1},{userId:2},{pensionAccount:null},...], with all eighteen fields in schema
        // order, separated by commas.
        final StringBuilder stringBuilder = new StringBuilder("SocialLocalBean = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(getUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pensionAccount:");
        // A null string prints as the text null, so a stored string "null" and a null column look
        // the same here. Each non-null string getter runs twice, once for the check and once to
        // append.
        stringBuilder.append(getPensionAccount() != null ? getPensionAccount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{medicalAccount:");
        stringBuilder.append(getMedicalAccount() != null ? getMedicalAccount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payCompany:");
        stringBuilder.append(getPayCompany() != null ? getPayCompany() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cardinalNumber:");
        stringBuilder.append(getCardinalNumber() != null ? getCardinalNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastUpdate:");
        stringBuilder.append(getLastUpdate() != null ? getLastUpdate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{codeImage:");
        // int fields append their numeric value directly and are never shown as null.
        stringBuilder.append(getCodeImage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{idNumber:");
        stringBuilder.append(getIdNumber() != null ? getIdNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{socialSecurityNumber:");
        stringBuilder.append(getSocialSecurityNumber() != null ? getSocialSecurityNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gender:");
        stringBuilder.append(getGender());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{insuredStatus:");
        stringBuilder.append(getInsuredStatus() != null ? getInsuredStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastPay:");
        stringBuilder.append(getLastPay() != null ? getLastPay() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payCenter:");
        stringBuilder.append(getPayCenter() != null ? getPayCenter() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adcode:");
        stringBuilder.append(getAdcode() != null ? getAdcode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{formData:");
        stringBuilder.append(getFormData() != null ? getFormData() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mainAccount:");
        stringBuilder.append(getMainAccount() != null ? getMainAccount() : "null");
        stringBuilder.append("}");
        // The closing bracket follows the last field with no comma before it.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> getProxyState() {
        // Returns the field as it stands, which is null until initProxyState has run on this
        // instance.
        return proxyState;
    }

    /**
     * The column indices for this instance, assigned once in initProxyState from the object
     * context and read by every accessor.
     */
    private ColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded fields for this instance. It is null
     * until initProxyState runs.
     */
    private ProxyState<unnamed.SocialLocalBean> proxyState;

    /**
     * setConstructionFinished is called directly on proxyState, so proxyState must already be set
     * when this body runs, which means initProxyState has to be reached during superclass
     * construction. Neither field has an initialiser, so a value set at that point is kept.
     */
    public SocialLocalBeanRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Sets up columnInfo and proxyState once; later calls return at the null check. Everything
     * comes from the context obtained through BaseRealm.objectContext. That context must already hold this
     * class's ColumnInfo, or the cast fails.
     */
    @Override
    public void initProxyState() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cast assumes the context was prepared for this model. The ColumnInfo reference is
        // stored as is, so it is shared with the context, not copied.
        columnInfo = (ColumnInfo) objectContext.getColumnInfo();
        // The new ProxyState wraps this instance, and the next four calls copy the context's
        // realm, row and two settings into it. Every accessor relies on all of them.
        proxyState = new ProxyState<unnamed.SocialLocalBean>(this);
        proxyState.setRealm(objectContext.getRealm());
        proxyState.setRow(objectContext.getRow());
        proxyState.setAcceptDefaultValue(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields(objectContext.getExcludeFields());
    }

    @Override
    public int getId() {
        // Every accessor calls checkIfValid() on proxyState.getRealm() before touching the row; a new accessor
        // should keep that call first.
        proxyState.getRealm().checkIfValid();
        // getLong returns a long, and the cast keeps only the low 32 bits, so a stored 4294967297
        // would read back as 1. Values written through setId always fit, because it takes an int.
        return (int) proxyState.getRow().getLong(columnInfo.idIndex);
    }

    /**
     * When isUnderConstruction() holds but getAcceptDefaultValue() is false, the value is dropped and the call returns without writing.
     */
    @Override
    public void setId(int value) {
        // Objects still being created write default values straight to the row's table
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.idIndex, row.getIndex(), value, true);
            return;
        }
        // After construction the realm's validity is checked before the row is written, in the
        // same order as in the getters.
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.idIndex, value);
    }

    /**
     * Same read path as getId, against userIdIndex: validity check first, then a long read
     * narrowed to int.
     */
    @Override
    public int getUserId() {
        proxyState.getRealm().checkIfValid();
        return (int) proxyState.getRow().getLong(columnInfo.userIdIndex);
    }

    /**
     * Follows setId step for step against userIdIndex. During construction the value is dropped
     * unless getAcceptDefaultValue() is true.
     */
    @Override
    public void setUserId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.userIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.userIdIndex, value);
    }

    @Override
    public String getPensionAccount() {
        proxyState.getRealm().checkIfValid();
        // Can return null, because the setter below stores a null value through setNull.
        return proxyState.getRow().getString(columnInfo.pensionAccountIndex);
    }

    @Override
    public void setPensionAccount(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            // During construction a null value also goes through setNull on the table, so both
            // phases treat null the same way.
            if (value == null) {
                row.getTable().setNull(columnInfo.pensionAccountIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.pensionAccountIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        // Null clears the column through setNull() instead of writing a string.
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.pensionAccountIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.pensionAccountIndex, value);
    }

    @Override
    public String getMedicalAccount() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.medicalAccountIndex);
    }

    /**
     * Same two-phase shape as setPensionAccount: writes made during construction go through the
     * table, later writes go through the row after checkIfValid, and null goes to setNull in both.
     */
    @Override
    public void setMedicalAccount(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.medicalAccountIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.medicalAccountIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.medicalAccountIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.medicalAccountIndex, value);
    }

    @Override
    public String getPayCompany() {
        proxyState.getRealm().checkIfValid();
        // Reads the payCompanyIndex column of this instance's row and may return null.
        return proxyState.getRow().getString(columnInfo.payCompanyIndex);
    }

    @Override
    public void setPayCompany(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.payCompanyIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.payCompanyIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.payCompanyIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.payCompanyIndex, value);
    }

    @Override
    public String getCardinalNumber() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.cardinalNumberIndex);
    }

    /**
     * The column is chosen only by cardinalNumberIndex. A mistaken index in ColumnInfo would
     * silently write into another column, which is why the indices are resolved by name.
     */
    @Override
    public void setCardinalNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.cardinalNumberIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.cardinalNumberIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.cardinalNumberIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.cardinalNumberIndex, value);
    }

    @Override
    public String getLastUpdate() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.lastUpdateIndex);
    }

    /**
     * While under construction with defaults not accepted, the call returns before touching the
     * row, so lastUpdate keeps the new row's starting value.
     */
    @Override
    public void setLastUpdate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastUpdateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.lastUpdateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.lastUpdateIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.lastUpdateIndex, value);
    }

    @Override
    public int getCodeImage() {
        proxyState.getRealm().checkIfValid();
        // Same narrowing as getId: the stored long is cast to int.
        return (int) proxyState.getRow().getLong(columnInfo.codeImageIndex);
    }

    /**
     * An int column, so there is no null branch. Both phases write the value as a long.
     */
    @Override
    public void setCodeImage(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.codeImageIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.codeImageIndex, value);
    }

    @Override
    public String getName() {
        proxyState.getRealm().checkIfValid();
        // Returns the name column's string as stored, or null if it was cleared.
        return proxyState.getRow().getString(columnInfo.nameIndex);
    }

    /**
     * Unlike the JSON readers, this setter accepts null for name and clears the column instead of
     * throwing.
     */
    @Override
    public void setName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.nameIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.nameIndex, value);
    }

    @Override
    public String getIdNumber() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.idNumberIndex);
    }

    @Override
    public void setIdNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.idNumberIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.idNumberIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.idNumberIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.idNumberIndex, value);
    }

    @Override
    public String getSocialSecurityNumber() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.socialSecurityNumberIndex);
    }

    /**
     * Follows the same two-phase string pattern as the other string setters, against
     * socialSecurityNumberIndex.
     */
    @Override
    public void setSocialSecurityNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.socialSecurityNumberIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.socialSecurityNumberIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.socialSecurityNumberIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.socialSecurityNumberIndex, value);
    }

    @Override
    public int getGender() {
        proxyState.getRealm().checkIfValid();
        // The last of the four int reads, again narrowed from the stored long.
        return (int) proxyState.getRow().getLong(columnInfo.genderIndex);
    }

    /**
     * gender accepts any int value here; no range check is made before writing.
     */
    @Override
    public void setGender(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.genderIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.genderIndex, value);
    }

    @Override
    public String getInsuredStatus() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.insuredStatusIndex);
    }

    /**
     * insuredStatus is written as a plain string; any value, including an empty string, is stored
     * unchanged.
     */
    @Override
    public void setInsuredStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.insuredStatusIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.insuredStatusIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.insuredStatusIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.insuredStatusIndex, value);
    }

    @Override
    public String getLastPay() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.lastPayIndex);
    }

    @Override
    public void setLastPay(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastPayIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.lastPayIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.lastPayIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.lastPayIndex, value);
    }

    @Override
    public String getPayCenter() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.payCenterIndex);
    }

    /**
     * The payCenter setter writes only its own column; no other field is touched.
     */
    @Override
    public void setPayCenter(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.payCenterIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.payCenterIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.payCenterIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.payCenterIndex, value);
    }

    @Override
    public String getAdcode() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.adcodeIndex);
    }

    /**
     * adcode is stored as text, so a leading zero in a value such as "0123" is preserved.
     */
    @Override
    public void setAdcode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.adcodeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.adcodeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.adcodeIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.adcodeIndex, value);
    }

    @Override
    public String getFormData() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.formDataIndex);
    }

    /**
     * formData is held in a single string column, and setFormData replaces the whole value on each
     * call.
     */
    @Override
    public void setFormData(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.formDataIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.formDataIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.formDataIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.formDataIndex, value);
    }

    @Override
    public String getMainAccount() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.mainAccountIndex);
    }

    /**
     * The last setter in schema order. Its index, mainAccountIndex, is the final one assigned in
     * the ColumnInfo constructor.
     */
    @Override
    public void setMainAccount(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.mainAccountIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mainAccountIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.mainAccountIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.mainAccountIndex, value);
    }

    /**
     * Holds the model name as a constant. It must match the name given to the schema builder and
     * to getObjectSchemaInfo in ColumnInfo.
     */
    public static final class Strings {
        public static final String className = "SocialLocalBean";
    }

    /**
     * Combines path, table name and row index with a 17/31 scheme. These are the same three values
     * that equals compares, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        // The realm is read without a null check, so hashCode needs initProxyState to have run and
        // a realm to be set.
        String realmName = proxyState.getRealm().getPath();
        String tableName = proxyState.getRow().getTable().getName();
        long rowIndex = proxyState.getRow().getIndex();

        int result = 17;
        // A null path or table name contributes 0 at its step instead of calling hashCode on it.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // rowIndex ^ (rowIndex >>> 32) folds the high half into the low half before the int cast.
        // Example: for rowIndex 5 the term is 5, because 5 >>> 32 is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and agree on the path, the getName()
     * table name and the row index. So two separate proxy instances for one row compare equal. A
     * null string on both sides counts as a match, and a null on only one side does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than using instanceof, so a plain SocialLocalBean never
        // equals a proxy, even with matching values.
        if (o == null || getClass() != o.getClass()) return false;

        unnamed.SocialLocalBeanRealmProxy aSocialLocalBean = (unnamed.SocialLocalBeanRealmProxy)o;

        String path = proxyState.getRealm().getPath();
        String otherPath = aSocialLocalBean.proxyState.getRealm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow().getTable().getName();
        String otherTableName = aSocialLocalBean.proxyState.getRow().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Only the row position is compared here; the field values themselves are never read.
        if (proxyState.getRow().getIndex() != aSocialLocalBean.proxyState.getRow().getIndex()) return false;

        return true;
    }

    public static String getSimpleClassName() {
        // Returns the same model name literal used in the schema and in Strings.className.
        return "SocialLocalBean";
    }

    /**
     * Caches the column index of each of the eighteen properties, so accessors and insert methods
     * can address columns by number. Instances are built from a schema or copied from another
     * ColumnInfo through copy and copyColumnInfo.
     */
    public static final class ColumnInfo extends ColumnInfoBase {

        /**
         * Each field holds the index that addColumnDetails returned for the property of the same
         * name.
         */
        long idIndex;
        long userIdIndex;
        long pensionAccountIndex;
        long medicalAccountIndex;
        long payCompanyIndex;
        long cardinalNumberIndex;
        long lastUpdateIndex;
        long codeImageIndex;
        long nameIndex;
        long idNumberIndex;
        long socialSecurityNumberIndex;
        long genderIndex;
        long insuredStatusIndex;
        long lastPayIndex;
        long payCenterIndex;
        long adcodeIndex;
        long formDataIndex;
        long mainAccountIndex;

        ColumnInfo(OsSchemaInfo schemaInfo) {
            // 18 is the property count, and it must equal the number of addColumnDetails calls
            // below.
            super(18);
            // Looks the model up by its name. Each lookup below passes the property name as both
            // arguments of addColumnDetails.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SocialLocalBean");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.userIdIndex = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.pensionAccountIndex = addColumnDetails("pensionAccount", "pensionAccount", objectSchemaInfo);
            this.medicalAccountIndex = addColumnDetails("medicalAccount", "medicalAccount", objectSchemaInfo);
            this.payCompanyIndex = addColumnDetails("payCompany", "payCompany", objectSchemaInfo);
            this.cardinalNumberIndex = addColumnDetails("cardinalNumber", "cardinalNumber", objectSchemaInfo);
            this.lastUpdateIndex = addColumnDetails("lastUpdate", "lastUpdate", objectSchemaInfo);
            this.codeImageIndex = addColumnDetails("codeImage", "codeImage", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.idNumberIndex = addColumnDetails("idNumber", "idNumber", objectSchemaInfo);
            this.socialSecurityNumberIndex = addColumnDetails("socialSecurityNumber", "socialSecurityNumber", objectSchemaInfo);
            this.genderIndex = addColumnDetails("gender", "gender", objectSchemaInfo);
            this.insuredStatusIndex = addColumnDetails("insuredStatus", "insuredStatus", objectSchemaInfo);
            this.lastPayIndex = addColumnDetails("lastPay", "lastPay", objectSchemaInfo);
            this.payCenterIndex = addColumnDetails("payCenter", "payCenter", objectSchemaInfo);
            this.adcodeIndex = addColumnDetails("adcode", "adcode", objectSchemaInfo);
            this.formDataIndex = addColumnDetails("formData", "formData", objectSchemaInfo);
            this.mainAccountIndex = addColumnDetails("mainAccount", "mainAccount", objectSchemaInfo);
        }

        ColumnInfo(ColumnInfoBase src, boolean mutable) {
            // The base constructor receives src and the mutability flag, and then copyColumnInfo
            // fills in the eighteen indices from src.
            super(src, mutable);
            copyColumnInfo(src, this);
        }

        @Override
        protected final ColumnInfoBase copy(boolean mutable) {
            // Returns this subclass, so copies keep the typed index fields that the accessors
            // read.
            return new ColumnInfo(this, mutable);
        }

        @Override
        protected final void copyColumnInfo(ColumnInfoBase rawSrc, ColumnInfoBase rawDst) {
            // Both arguments are cast to this class, so passing a ColumnInfoBase of another model
            // throws ClassCastException.
            final ColumnInfo src = (ColumnInfo) rawSrc;
            final ColumnInfo dst = (ColumnInfo) rawDst;
            // Every index field must be listed here. One left out would keep the default 0 in a
            // copy made through the constructor above.
            dst.idIndex = src.idIndex;
            dst.userIdIndex = src.userIdIndex;
            dst.pensionAccountIndex = src.pensionAccountIndex;
            dst.medicalAccountIndex = src.medicalAccountIndex;
            dst.payCompanyIndex = src.payCompanyIndex;
            dst.cardinalNumberIndex = src.cardinalNumberIndex;
            dst.lastUpdateIndex = src.lastUpdateIndex;
            dst.codeImageIndex = src.codeImageIndex;
            dst.nameIndex = src.nameIndex;
            dst.idNumberIndex = src.idNumberIndex;
            dst.socialSecurityNumberIndex = src.socialSecurityNumberIndex;
            dst.genderIndex = src.genderIndex;
            dst.insuredStatusIndex = src.insuredStatusIndex;
            dst.lastPayIndex = src.lastPayIndex;
            dst.payCenterIndex = src.payCenterIndex;
            dst.adcodeIndex = src.adcodeIndex;
            dst.formDataIndex = src.formDataIndex;
            dst.mainAccountIndex = src.mainAccountIndex;
        }
    }
}
