// Stand-in for Realm Java, kept in memory, because Realm's native library cannot load on the JVM.
package io.realm;

import java.util.ArrayList;

/** A model's to-many field: a plain list of values or of other models. */
public class RealmList<E> extends ArrayList<E> {
}
