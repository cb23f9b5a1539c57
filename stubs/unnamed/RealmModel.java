/*
 * Stand-in for Realm's RealmModel, under the short name the stored-model proxy uses (Realm's native
 * library can't load on a desktop JVM): marks a class the in-memory Realm stand-in stores.
 */
package unnamed;

public interface RealmModel {
}
