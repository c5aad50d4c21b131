/*
 * Holds a response's status number and message, as in the "code" object.
 */
package com.torlatia.krishiguru.krishiFarm.model

data class Code(
    val message: String,
    val status: Int
)
