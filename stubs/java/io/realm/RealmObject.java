// Stand-in for Realm Java, kept in memory, because Realm's native library cannot load on the JVM.
package io.realm;

/** Base class of the stored models. */
public abstract class RealmObject {
}
