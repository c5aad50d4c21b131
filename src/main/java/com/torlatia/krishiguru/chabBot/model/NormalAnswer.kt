/*
 * Holds one chatbot answer with its type and interaction flags (both default to 1), plus optional
 * image and title fields.
 */
package com.torlatia.krishiguru.chabBot.model

import java.io.Serializable

data class NormalAnswer(
    var answer: String,
    var type: Int = 1,
    var userInteraction: Int = 1,
    var subTypeId: Int? = null,

    var imagePath: String? = null,
    var imageUrl: String? = null,
    var selectedTitle: String? = null
) : Serializable
