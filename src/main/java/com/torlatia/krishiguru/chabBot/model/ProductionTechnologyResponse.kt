/*
 * Gson models for a technology list reply. Each Datum has an id, a title and a list of Images.
 * Each Image's location is a path the caller joins to a host. The outcome code reuses
 * ProductionListResponse.Code.
 */
package com.torlatia.krishiguru.chabBot.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of technology/{id}/list and technology_ask/{id}/list:
 * data [{"id","title","image":[{"name","location"}]}], location relative to the admin host.
 */
class ProductionTechnologyResponse {
    @SerializedName("code")
    @Expose
    lateinit var code: ProductionListResponse.Code

    /**
     * Starts empty, so a reply without data reads as no rows.
     */
    @SerializedName("data")
    @Expose
    var data: List<Datum> = ArrayList()

    @SerializedName("meta")
    @Expose
    var meta: List<Any>? = null

    data class Datum(
        val id: Int,
        val title: String,
        val image: List<Image>
    )

    data class Image(
        val name: String?,
        val location: String
    )
}
