/*
 * Holds a whole district list response: status, districts, and meta entries with no set type.
 */
package com.torlatia.krishiguru.krishiFarm.model

data class DistrictListResponse(
    val code: Code,
    val data: DistrictData,
    val meta: List<Any>
)
