/*
 * Gson model for replies that only report an outcome; callers read code.status and code.message.
 */
package com.torlatia.krishiguru.commonInterface;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Gson model of a reply that carries only its status: {"code":{"status","message"},"meta":[]}. */
public class NormalResponse {

    @SerializedName("code")
    @Expose
    public Code code;
    @SerializedName("meta")
    @Expose
    public List<Object> meta = null;

    public class Code {

        /**
         * Integer rather than int, so a missing status stays null instead of 0.
         */
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("message")
        @Expose
        public String message;
    }
}
