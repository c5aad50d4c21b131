/*
 * Status block pairing a message text with an integer status value.
 */
package com.torlatia.krishiguru.chabBot.model

data class Code(
    val message: String,
    val status: Int
)
