/*
 * Models the package list reply for Gson: a status code with its message, the list of
 * PackageProduct items, meta entries of unspecified type, and a recent block about one package
 * with its paid flag, validity length and dates. It is a plain object, not a Realm model, so
 * parsed items must be copied into Realm separately to be stored.
 */
package com.torlatia.krishiguru.listPackageProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageProductResponse {


    @SerializedName("meta")
    @Expose
    public List<Object> meta = null;
    @SerializedName("code")
    @Expose
    public Code code;

    public class Code {

        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("message")
        @Expose
        public String message;

    }
    @SerializedName("data")
    @Expose
    public List<PackageProduct> data = null;
    @SerializedName("recent")
    @Expose
    public Recent recent;

    public class Recent {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("title")
        @Expose
        public String title;
        /**
         * isPaid is a boxed Integer and may be null, while validDays is a primitive int that
         * becomes 0 when its key is absent.
         */
        @SerializedName("is_paid")
        @Expose
        public Integer isPaid;
        @SerializedName("valid_days")
        @Expose
        public int validDays;
        @SerializedName("expire_date")
        @Expose
        public String expireDate;
        @SerializedName("subscription_date")
        @Expose
        public String subscriptionDate;

    }

}
