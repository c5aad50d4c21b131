/*
 * Maps only the code and meta keys of a response through Gson. Its lateinit code throws if it is
 * read before being set.
 */
package com.torlatia.krishiguru.chabBot.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SubscriptionTypeResponseBot :Serializable{
    @SerializedName("code")
    @Expose
     lateinit var code : ProductionListResponse.Code

    @SerializedName("meta")
    @Expose
    var meta: List<Any>? = null

}
