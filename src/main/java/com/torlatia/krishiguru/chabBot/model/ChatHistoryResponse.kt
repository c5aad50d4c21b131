/*
 * History reply with an integer code, a message and a wrapper of chat entries.
 */
package com.torlatia.krishiguru.chabBot.model

data class ChatHistoryResponse(
    val code: Int,
    val `data`: Data,
    val message: String
)
