/*
 * Realm-stored, Gson-mapped entry for one month of the crop calendar: a month name plus three
 * CropInfo values, read from the keys uccha_pahad, madhya_pahad and terai.
 */
package com.torlatia.krishiguru.baliPatro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class CropCalendar extends RealmObject {

    @SerializedName("monthName")
    @Expose
    public String monthName;
    @SerializedName("uccha_pahad")
    @Expose
    public CropInfo ucchaPahad;
    @SerializedName("madhya_pahad")
    @Expose
    public CropInfo madhyaPahad;
    @SerializedName("terai")
    @Expose
    public CropInfo terai;

}
