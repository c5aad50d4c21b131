/*
 * Realm-stored, Gson-mapped holder of four text values, each read from the JSON key in its
 * SerializedName. CropCalendar keeps three of these for each month entry.
 */
package com.torlatia.krishiguru.baliPatro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class CropInfo extends RealmObject {

    @SerializedName("ropne")
    @Expose
    public String ropne;
    @SerializedName("berna_sarne")
    @Expose
    public String bernaSarne;
    @SerializedName("nursery_biu_rakhne")
    @Expose
    public String nurseryBiuRakhne;
    @SerializedName("tipne")
    @Expose
    public String tipne;

}
