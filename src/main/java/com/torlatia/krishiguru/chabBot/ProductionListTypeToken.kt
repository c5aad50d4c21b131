/*
 * Gson type token that lets a JSON array parse into production list items.
 */
package com.torlatia.krishiguru.chabBot

import com.google.gson.reflect.TypeToken
import com.torlatia.krishiguru.chabBot.model.ProductionListResponse

import java.util.ArrayList

class ProductionListTypeToken : TypeToken<ArrayList<ProductionListResponse.Datum>>()
