/*
 * Bundles a Code, a Meta value and the TradersContacts payload as data.
 */
package com.torlatia.krishiguru.krishiFarm.model

/**
 * Holds the list of Trader records carried in TradersContactResponse's data field.
 */
data class TradersContactResponse(
    val code: Code,
    val data: TradersContacts,
    val meta: Meta
)
