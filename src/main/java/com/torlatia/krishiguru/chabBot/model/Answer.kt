/*
 * Answer payload of a question reply, holding only an image string.
 */
package com.torlatia.krishiguru.chabBot.model

data class Answer(
    val image: String
)
