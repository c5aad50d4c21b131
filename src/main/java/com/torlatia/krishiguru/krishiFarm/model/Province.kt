/*
 * Holds one province's numeric id and its name.
 */
package com.torlatia.krishiguru.krishiFarm.model

data class Province(
    val id: Int,
    val province: String
)
