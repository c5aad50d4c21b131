// Stand-in for Realm Java, kept in memory, because Realm's native library cannot load on the JVM.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The objects a query matches, read-only and live as in Realm: every call runs the query again, so
 * the results follow later writes. Iteration walks the matches of one moment.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.matches().get(index);
    }

    @Override
    public int size() {
        return query.matches().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(query.matches()).iterator();
    }
}
