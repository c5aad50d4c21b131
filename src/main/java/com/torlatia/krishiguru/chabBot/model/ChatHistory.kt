package com.torlatia.krishiguru.chabBot.model

/**
 * timestamp defaults to creation time in milliseconds, and item may be any chat item or null.
 */
data class ChatHistory(val timestamp: Long = System.currentTimeMillis(), val item: Any?)
