/*
 * Wraps the list of chat entries carried by a history reply.
 */
package com.torlatia.krishiguru.chabBot.model

import com.torlatia.krishiguru.chabBot.adapter.ChatData

data class Data(
    val histories: List<ChatData>
)
