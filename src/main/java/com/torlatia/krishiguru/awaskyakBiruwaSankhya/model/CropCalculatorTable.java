package com.torlatia.krishiguru.awaskyakBiruwaSankhya.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm cache of crop/calculator: the vegetable (tarkari) and fruit (falfull) crops.
 */
public class CropCalculatorTable extends RealmObject {
    public RealmList<ProductTable> tarkari;
    public RealmList<ProductTable> falfull;
}
