/*
 * Maps a JSON response with code, meta and data keys through Gson. The data object nests a consent
 * record beside a consent_ok flag and a redirect URL.
 */
package com.torlatia.krishiguru.chabBot.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SubscriptionTypeResponse : Serializable {
    /**
     * code is lateinit, so reading it before Gson has set it throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("code")
    @Expose
     lateinit var code : ProductionListResponse.Code

    @SerializedName("meta")
    @Expose
    var meta: List<Any>? = null

    // Filled by Gson; read-only from outside
    @SerializedName("data")
    @Expose
    var data: Data? = null
        private set

    /**
     * These nested classes carry no SerializedName annotations, so Gson matches JSON keys to their
     * field names as written.
     */
    data class Data(
        val consent: Consent,
        val consent_ok: Boolean,
        val redirect_url: String
        )

    data class Consent(
        val accessToken: String,
        val consentChannel: String,
        val consentText: String,
        val cpTransactionID: String,
        val redirectionURL: String,
        val status: Int,
        val transactionID: String
        )

}
