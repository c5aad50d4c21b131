package com.torlatia.krishiguru.chabBot.adapter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.torlatia.krishiguru.chabBot.model.ProductionListResponse

/**
 * Reply of titles/{id}/list: data [{"id","title","image"}], image a relative path or null.
 */
class TitleResponse {
    @SerializedName("code")
    @Expose
    lateinit var code: ProductionListResponse.Code

    @SerializedName("data")
    @Expose
    var data: List<Datum> = ArrayList()

    @SerializedName("meta")
    @Expose
    var meta: List<Any>? = null

    data class Datum(
        val id: Int,
        val title: String,
        val image: String?
    ) {
        // Set by the chat screen before the list is shown and saved with it
        var mainTitle: String? = null
        var productionId: Int = 0
        var mainPackageId: Int = 0
    }
}
