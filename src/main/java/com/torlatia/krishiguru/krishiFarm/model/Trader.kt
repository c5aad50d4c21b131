/*
 * Holds one trader's contact details: organisation, contact person, phone, address and numeric id.
 */
package com.torlatia.krishiguru.krishiFarm.model

data class Trader(
    val address: String,
    val contact_person: String,
    val id: Int,
    val organisation_name: String,
    val phone: String
)
