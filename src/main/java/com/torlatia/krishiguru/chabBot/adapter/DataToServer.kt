package com.torlatia.krishiguru.chabBot.adapter

/**
 * One chat row uploaded by bot/{user_id}/log, with the keys of ChatData.
 */
data class DataToServer(
    val id: Int,
    val type: String,
    val `data`: String,
    val is_synced: Boolean,
    val timestamp: Long
)
