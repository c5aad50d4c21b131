/*
 * Holds the parsed IPM tool response, mapped field by field from JSON by Gson: a status block, one
 * data payload and an untyped meta list. Every property is nullable and starts as null, so a key
 * that is absent from the JSON leaves its property null. The payload groups crops, symptoms with
 * their images, severities and a solutions block. SymptomsAdapter lists the symptoms and writes
 * each answer back into the same Symptopms objects, so the model is shared, mutable state.
 * SolutionsAdapter reads only the first entry of each list in the solutions block.
 */
package com.torlatia.krishiguru.ipmTool

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImpToolDataResponse {
    /**
     * Carries the message and numeric status of the response; no code here reads or checks the
     * status.
     */
    @SerializedName("code")
    @Expose
    var code: Code? = null

    @SerializedName("data")
    @Expose
    var data: IpmToolData? = null

    /**
     * Declared as List<Any>, so Gson fills each element with its generic form, such as a map, a
     * Double or a String, and not with a typed object.
     */
    @SerializedName("meta")
    @Expose
    var meta: List<Any>? = null

    /**
     * Declared inner, so each instance holds a reference to its enclosing response; code outside
     * the class needs an outer instance to create one, as in response.Code().
     */
    inner class Code {
        @SerializedName("message")
        @Expose
        var message: String? = null

        @SerializedName("status")
        @Expose
        var status: Int? = null
    }

    inner class IpmToolData {
        @SerializedName("croplist")
        @Expose
        var cropList: List<Crop>? = null

        @SerializedName("image")
        @Expose
        var image: String? = null

        @SerializedName("items")
        @Expose
        var items: List<Items>? = null

        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("pest_disease")
        @Expose
        var pestDisease: PestDisease? = null

        @SerializedName("severities")
        @Expose
        var severities: List<Severities>? = null

        /**
         * A single object and not a list; it holds two parallel lists, and SolutionsAdapter shows
         * only the first element of each.
         */
        @SerializedName("solutions")
        @Expose
        var solutions: SolutionsAndMeasure? = null

        /**
         * SymptomsAdapter shows one row for each element of this list, in list order.
         */
        @SerializedName("symptoms")
        @Expose
        var symptoms: List<Symptopms>? = null

        @SerializedName("type")
        @Expose
        var type: Int? = null

        @SerializedName("uglena_id")
        @Expose
        var uglenaId: Int? = null
    }

    /**
     * Pairs the control measures with the solutions for the detected pest or disease.
     */
    inner class SolutionsAndMeasure {
        @SerializedName("control_measure")
        @Expose
        var controlMeasure: List<ControlMeasure>? = null

        @SerializedName("solutions")
        @Expose
        var solutions: List<Solutions>? = null
    }

    inner class Items {
        var id: Int? = null
        var qty: String? = null
        var rate: String? = null
        var name: String? = null
        var more_info: String? = null
    }

    inner class ControlMeasure {
        @SerializedName("control_measure")
        @Expose
        var controlMeasure: String? = null

        @SerializedName("control_measure_id")
        @Expose
        var controlMeasureId: Int? = null

    }

    /**
     * Each severity carries its id, name and description.
     */
    inner class Severities {
        @SerializedName("description")
        @Expose
        var description: String? = null

        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("severity_id")
        @Expose
        var severityId: Int? = null
    }

    inner class Solutions {
        @SerializedName("solution_id")
        @Expose
        var controlMeasureId: Int? = null

        @SerializedName("more_recomendation")
        @Expose
        var moreRecomendation: String? = null

        @SerializedName("severity")
        @Expose
        var severity: String? = null

        @SerializedName("solution_description")
        @Expose
        var solutionDescription: String? = null

    }

    inner class PestDisease {
        @SerializedName("pest_disease")
        @Expose
        var pestDisease: String? = null

        @SerializedName("pest_disease_id")
        @Expose
        var pestDiseaseId: Int? = null
    }

    inner class Crop {
        @SerializedName("id")
        @Expose
        var id: Int? = null

        @SerializedName("image")
        @Expose
        var image: String? = null

        @SerializedName("name")
        @Expose
        var name: String? = null
    }

    inner class Symptopms {
        @SerializedName("id")
        @Expose
        var id: Int? = null

        /**
         * SymptomsAdapter passes this list to ImageListAdapter, which shows the images in a
         * three-column grid.
         */
        @SerializedName("images")
        @Expose
        var images: List<Image>? = null

        @SerializedName("part")
        @Expose
        var part: String? = null

        @SerializedName("symptoms")
        @Expose
        var symptoms: String? = null

        /**
         * Local answer state for this symptom, not from the JSON. 0 is the initial value (no
         * answer); SymptomsAdapter sets it to 1 for a positive and 2 for a negative answer.
         */
        var selectedOptionType = 0

    }

    inner class Image {
        var name: String? = null
        var location: String? = null
    }
}
