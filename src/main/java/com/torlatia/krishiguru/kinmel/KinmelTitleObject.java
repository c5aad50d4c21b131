/*
 * Realm model for one shop category. id is the primary key, so copyToRealmOrUpdate with an
 * existing id overwrites that row's name.
 */
package com.torlatia.krishiguru.kinmel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class KinmelTitleObject extends RealmObject{

    public KinmelTitleObject(){}
   private String name;

    @PrimaryKey
   private String id;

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
