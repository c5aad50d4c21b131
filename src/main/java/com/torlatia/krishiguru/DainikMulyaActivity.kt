/*
 * Fetches the day's commodity price list from a remote API with Volley and shows it as a two-line
 * list under a price-date heading. onCreate sets the layout and title and then starts the single
 * request; all parsing and view updates happen inside the Volley response callback on the main
 * thread.
 */
package com.torlatia.krishiguru

import android.os.Bundle
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.torlatia.krishiguru.helpers.Alerts
import org.json.JSONException
import org.json.JSONObject

/**
 * Daily prices: each commodity's wholesale and retail price for the day (market/daily_price).
 */
class DainikMulyaActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dainik_mulya)
        title = getString(R.string.daily_price)
        getDailyPrices()
    }

    private fun getDailyPrices() {
        val alerts = Alerts(this)
        val url = "https://admin.farm-portal.example/api/v3/market/daily_price?apikey=YOUR_API_KEY"
        // A network or HTTP failure goes to the trailing error listener, which only shows the
        // no-connection toast and leaves the list empty.
        Volley.newRequestQueue(this).add(StringRequest(Request.Method.GET, url, { response: String ->
            try {
                // Volley's StringRequest decodes as ISO-8859-1 when the reply names no charset, so
                // the text is turned back into its original bytes and re-read as UTF-8 before
                // parsing.
                val jsonObject = JSONObject(String(response.toByteArray(charset("ISO-8859-1")), Charsets.UTF_8))
                val data = jsonObject.getJSONArray("data")
                findViewById<TextView>(R.id.tv_date).text = getString(R.string.price_date, jsonObject.getString("date"))
                val rows = ArrayList<Map<String, String>>()
                for (i in 0 until data.length()) {
                    val price = data.getJSONObject(i)
                    // For example, commodity "Rice" with unit "kg" gives the row title "Rice
                    // (kg)".
                    rows.add(mapOf("name" to price.getString("commodity_name") + " (" + price.getString("unit") + ")",
                            "price" to getString(R.string.wholesale_retail, price.getString("wholesale_price"), price.getString("retail_price"))))
                }
                // The "name" key fills text1 and the "price" key fills text2 of each row.
                findViewById<ListView>(R.id.lv_prices).adapter = SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                        arrayOf("name", "price"), intArrayOf(android.R.id.text1, android.R.id.text2))
            } catch (e: JSONException) {
                // A missing key stops parsing at that point, so the date may already be shown
                // while the list stays unset.
                alerts.showToastMsg(e.message)
            }
        }) { alerts.showToastMsg(getString(R.string.no_internet_connection)) })
    }
}
