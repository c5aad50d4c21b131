/*
 * One stored chat entry: string payload, id, sync flag, timestamp text and type.
 */
package com.torlatia.krishiguru.chabBot.model

data class History(
    val `data`: String,
    val id: Int,
    val is_synced: Boolean,
    val timestamp: String,
    val type: Int
)
