/*
 * Wraps the province list found under a province response's "data".
 */
package com.torlatia.krishiguru.krishiFarm.model

data class Data(
    val provinces: List<Province>
)
