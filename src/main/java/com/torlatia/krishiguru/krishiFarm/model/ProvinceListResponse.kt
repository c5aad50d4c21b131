/*
 * Holds a whole province list response: status, provinces, and meta entries with no set type.
 */
package com.torlatia.krishiguru.krishiFarm.model

data class ProvinceListResponse(
    val code: Code,
    val data: Data,
    val meta: List<Any>
)
