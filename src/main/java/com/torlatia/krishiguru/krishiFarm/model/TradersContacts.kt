package com.torlatia.krishiguru.krishiFarm.model

/**
 * The list itself is non-nullable; an empty list is still a valid value.
 */
data class TradersContacts(
    val traders: List<Trader>
)
