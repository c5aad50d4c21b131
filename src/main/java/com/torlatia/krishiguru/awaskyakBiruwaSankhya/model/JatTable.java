package com.torlatia.krishiguru.awaskyakBiruwaSankhya.model;

import io.realm.RealmObject;

/**
 * Realm row of one variety: its spacing in cm, line to line and plant to plant.
 */
public class JatTable extends RealmObject {
    public String name;
    public int lineLine;
    public int botBot;
}
