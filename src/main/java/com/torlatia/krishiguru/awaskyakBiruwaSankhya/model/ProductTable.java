package com.torlatia.krishiguru.awaskyakBiruwaSankhya.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm row of one crop with its varieties.
 */
public class ProductTable extends RealmObject {
    public String name;
    public RealmList<JatTable> jat;
}
