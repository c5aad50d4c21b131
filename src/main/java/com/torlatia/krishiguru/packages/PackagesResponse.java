/*
 * Describes the JSON reply to the package list request, which Gson maps by the SerializedName
 * keys. data carries the packages, a user_found flag and the user's login record. Most login flags
 * arrive as strings, and PackagesDialog compares them with "1" before saving them to shared
 * preferences.
 */
package com.torlatia.krishiguru.packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackagesResponse {

    @SerializedName("code")
    @Expose
    public Code code;
    @SerializedName("meta")
    @Expose
    public List<Object> meta = null;
    /**
     * Stays null when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    public Data data = null;


    public class Data {

        @SerializedName("user_found")
        @Expose
        public Boolean userFound;
        @SerializedName("login")
        @Expose
        public Login login;
        /**
         * Filled from the JSON key "package" and copied into the dialog's list.
         */
        @SerializedName("package")
        @Expose
        public List<Packages> listPackages = null;
    }

    public class Login {

        /**
         * Text in JSON; PackagesDialog parses it to an int before storing it as "User_Id".
         */
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("user_type")
        @Expose
        public String userType;
        @SerializedName("priorities")
        @Expose
        public String priorities;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("phone")
        @Expose
        public String phone;
        @SerializedName("location")
        @Expose
        public String location;
        /**
         * A "1" string means verified, and the dialog then sets its stored "Is_verified" flag.
         */
        @SerializedName("is_number_verified")
        @Expose
        public String isNumberVerified;
        @SerializedName("verified_mobile_number")
        @Expose
        public String verifiedMobileNumber;
        @SerializedName("is_ncell_number")
        @Expose
        public String isNcellNumber;
        @SerializedName("is_dnd")
        @Expose
        public String isDnd;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("is_otp_send")
        @Expose
        public String isOtpSend;

        /**
         * Saved to preferences as the raw string, with no conversion.
         */
        @SerializedName("has_package_subscribed")
        @Expose
        public String hasPackageSubscribed;

    }

    /**
     * Status and message as returned by the server.
     */
    public class Code {

        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("message")
        @Expose
        public String message;

    }
}
