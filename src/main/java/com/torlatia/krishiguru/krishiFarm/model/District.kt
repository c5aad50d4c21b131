/*
 * Holds one district's name and its numeric id.
 */
package com.torlatia.krishiguru.krishiFarm.model

data class District(
    val district: String,
    val id: Int
)
