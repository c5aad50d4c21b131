// Stand-in for Realm Java, kept in memory, because Realm's native library cannot load on the JVM.
package io.realm.internal;

/** Implemented by Realm's generated proxies; no class here implements it, so models stay plain. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
