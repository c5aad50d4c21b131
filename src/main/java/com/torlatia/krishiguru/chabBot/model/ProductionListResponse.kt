/*
 * Gson models for the production type list reply: code holds the outcome and data holds pairs of
 * id and type. Code is Serializable and exposes plain Java fields, so Java code reads it directly
 * and it can go into a Bundle.
 */
package com.torlatia.krishiguru.chabBot.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Reply of p_type / p_type_ask: {"code":{"status","message"},"data":[{"id","type"}],"meta":[]}.
 */
class ProductionListResponse {
    /**
     * lateinit: reading it before Gson sets it throws UninitializedPropertyAccessException.
     */
    @SerializedName("code")
    @Expose
    lateinit var code: Code

    /**
     * Starts as an empty list, so a reply without data reads as no rows.
     */
    @SerializedName("data")
    @Expose
    var data: List<Datum> = ArrayList()

    @SerializedName("meta")
    @Expose
    var meta: List<Any>? = null

    /**
     * Also the code of SubscriptionTypeResponse(Bot); Java reads status and message as fields.
     */
    class Code : Serializable {
        @SerializedName("status")
        @Expose
        @JvmField
        var status: Int? = null

        @SerializedName("message")
        @Expose
        @JvmField
        var message: String? = null
    }

    data class Datum(
        val id: Int,
        val type: String
    )
}
