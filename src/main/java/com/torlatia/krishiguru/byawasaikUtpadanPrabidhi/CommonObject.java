/*
 * Realm-stored record of an id and a name. The id is the primary key, so copyToRealmOrUpdate
 * replaces a stored row with the same id rather than adding a second one.
 */
package com.torlatia.krishiguru.byawasaikUtpadanPrabidhi;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CommonObject extends RealmObject {
    @PrimaryKey
    private String id;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
