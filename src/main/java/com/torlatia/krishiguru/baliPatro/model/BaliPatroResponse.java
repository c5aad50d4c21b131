/*
 * Gson model of a reply with a code part (message and status), a data part holding the crop
 * calendar list, and a meta list. Each field is filled from the JSON key named in its
 * SerializedName.
 */
package com.torlatia.krishiguru.baliPatro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaliPatroResponse {

    @SerializedName("code")
    @Expose
    public Code code;
    @SerializedName("data")
    @Expose
    public Data data;
    @SerializedName("meta")
    @Expose
    public List<Object> meta = null;

    public class Code {

        @SerializedName("message")
        @Expose
        public String message;
        @SerializedName("status")
        @Expose
        public Integer status;

    }

    public class Data {

        @SerializedName("crop_calendar")
        @Expose
        public List<CropCalendar> cropCalendar = null;

    }
}
