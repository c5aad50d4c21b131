/*
 * Wraps the district list found under a district response's "data".
 */
package com.torlatia.krishiguru.krishiFarm.model

data class DistrictData(
    val districts: List<District>
)
