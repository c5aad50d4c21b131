package com.torlatia.krishiguru.chabBot.adapter

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One chat row as stored in Realm: its type code, the item as JSON, whether the server has it,
 * and when it was made.
 */
open class ChatData(
    @PrimaryKey var id: Int = 0,
    var type: String = "",
    var data: String = "",
    var is_synced: Boolean = false,
    var timestamp: Long = System.currentTimeMillis()
) : RealmObject()
