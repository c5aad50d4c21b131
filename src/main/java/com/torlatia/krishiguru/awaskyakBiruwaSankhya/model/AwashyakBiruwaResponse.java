/*
 * Gson maps the crop calculator reply onto these public fields; the classes only hold data. Code
 * carries the outcome. Data holds a list whose entries group Products under tarkari and falfull,
 * and each Product lists its Jat varieties.
 */
package com.torlatia.krishiguru.awaskyakBiruwaSankhya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of crop/calculator: {"code":{"status","message"},"data":{"crop_calculator":
 * [{"tarkari":[P],"falfull":[P]}]},"meta":[]} with P = {"name","jat":[Jat]}. Status 0 is success.
 */
public class AwashyakBiruwaResponse {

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
        /**
         * Integer rather than int, so a reply without status leaves null instead of 0.
         */
        @SerializedName("status")
        @Expose
        public Integer status;

    }

    public class Data {

        @SerializedName("crop_calculator")
        @Expose
        public List<CropCalculator> cropCalculator = null;

    }

    public class CropCalculator {

        @SerializedName("tarkari")
        @Expose
        public List<Product> tarkari = null;
        @SerializedName("falfull")
        @Expose
        public List<Product> falfull = null;

    }

    public class Product {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("jat")
        @Expose
        public List<Jat> jat = null;

    }
}
