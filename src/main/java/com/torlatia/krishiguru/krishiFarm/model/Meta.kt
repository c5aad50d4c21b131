/*
 * Holds a logo string and a message together as two text fields.
 */
package com.torlatia.krishiguru.krishiFarm.model

data class Meta(
    val logo: String,
    val message: String
)
