/*
 * Shows a menu of farming tools and opens the matching screen for each button tapped, with the up
 * arrow closing this screen. It also holds a commodity fetch that does a GET request with Volley,
 * turns the JSON into Commodity objects and opens BarChartActivity with that list. The progress
 * dialog is shown before the request goes out and hidden first thing in both the success and error
 * listeners, so it closes however the request ends. A non-1 status or a parse error shows a
 * message instead of opening the chart.
 */
package com.torlatia.krishiguru.krishiCalulator

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.torlatia.krishiguru.R
import com.torlatia.krishiguru.awaskyakBiruwaSankhya.AwashyakBiruwaSankhyaActivity
import com.torlatia.krishiguru.baliPatro.BaliPatroActivity
import com.torlatia.krishiguru.graph.BarChartActivity
import com.torlatia.krishiguru.graph.Commodity
import com.torlatia.krishiguru.helpers.Alerts
import com.torlatia.krishiguru.helpers.CustomProgressDialog
import com.torlatia.krishiguru.ipmTool.IpmToolActivity
import com.torlatia.krishiguru.malkhadCalculator.MalkhadCalculatorActivity
import com.torlatia.krishiguru.utilities.LandMeasurement
import com.torlatia.krishiguru.utilities.WeightMeasurement
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

class KrishiCalculatorActivity : AppCompatActivity() {
    /**
     * Created on first use, so the activity is passed in only once something needs an alert.
     */
    private val alerts: Alerts by lazy {
        Alerts(this)
    }
    private val progressDialog: CustomProgressDialog by lazy {
        CustomProgressDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_krishi_calculator)
        title = getString(R.string.krishCalculator)
        // The `!!` throws if the theme provides no action bar; the up arrow enabled here is
        // handled as android.R.id.home in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Each button starts its screen with an explicit intent and passes no extras.
        findViewById<LinearLayout>(R.id.btn_bali_patro).setOnClickListener {

            startActivity(Intent(this, BaliPatroActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.btn_malkhad).setOnClickListener {

            startActivity(Intent(this, MalkhadCalculatorActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.btn_awaskyak_biruwa_sankhya).setOnClickListener {

            startActivity(Intent(this, AwashyakBiruwaSankhyaActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.btn_pasu_taul).setOnClickListener {

            startActivity(Intent(this, WeightMeasurement::class.java))
        }

        findViewById<LinearLayout>(R.id.btn_jagga_mapak).setOnClickListener {

            startActivity(Intent(this, LandMeasurement::class.java))
        }

        findViewById<LinearLayout>(R.id.btn_ipm_tool).setOnClickListener {

            startActivity(Intent(this, IpmToolActivity::class.java))
        }
    }

    private fun getCommodityList() {
        progressDialog.showpd(resources.getString(R.string.please_wait))

        // A new request queue is built on every call rather than shared.
        val queue = Volley.newRequestQueue(this)
        // Filled only by the success listener; each call starts from an empty list.
        val commodityData = ArrayList<Commodity>()

        val request = StringRequest(
            Request.Method.GET,
            "http://admin.farmapp.example/api/v3/market/commodity?apikey=YOUR_API_KEY",
            Response.Listener { response ->
                progressDialog.hidepd()
                try {
                    // Re-decode the response body as UTF-8
                    val utf8String = String(response.toByteArray(Charset.forName("ISO-8859-1")), Charset.forName("UTF-8"))

                    val jsonObject = JSONObject(utf8String)
                    // The response must hold a "code" object with an int "status" and a string
                    // "message". A missing key throws JSONException, which the catch below shows
                    // as a toast.
                    val code = jsonObject.getJSONObject("code")
                    val status = code.getInt("status")
                    val msg = code.getString("message")

                    // Status 1 fills the list. Any other status shows the server message as an
                    // error, and the chart is not opened.
                    if (status != 1) {
                        alerts.showErrorAlert(msg)
                        return@Listener
                    } else {
                        val data = jsonObject.getJSONArray("data")
                        val n = data.length()
                        // With an empty "data" array, the loop is skipped and the chart still
                        // opens with an empty list.
                        if (n > 0) {
                            for (i in 0 until n) {
                                val commodity = Commodity()
                                val commodityJson = data[i] as JSONObject

                                // getString also accepts a numeric id and returns its text form.
                                commodity.id = commodityJson.getString("id")
                                commodity.name = commodityJson.getString("commodity_name")
                                commodityData.add(commodity)
                            }
                        }
                    }

                    Toast.makeText(this, "success",Toast.LENGTH_SHORT).show()
                    val intent = Intent(this, BarChartActivity::class.java)
                    // The list goes as a Serializable extra. The key "Commdity_list" must
                    // match exactly, spelling included, wherever this extra is read.
                    intent.putExtra("Commdity_list", commodityData)
                    startActivity(intent)

                } catch (e: JSONException) {
                    // On a parse failure the error message is shown as a toast, and no screen is
                    // opened.
                    e.printStackTrace()
                    alerts.showToastMsg(e.message)

                } catch (e: UnsupportedEncodingException) {
                    alerts.showToastMsg(e.message)
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                progressDialog.hidepd()
                // Every Volley failure lands here, including timeouts and HTTP error codes, and
                // each one is reported as having no internet connection.
                alerts.showToastMsg(resources.getString(R.string.no_internet_connection))
            })

        // The request runs off the main thread, and Volley delivers both listeners on the main
        // thread, so they can update the UI.
        queue.add(request)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled here; every other item goes to the superclass.
        return when (item.itemId) {
            android.R.id.home -> {
                finish() // close this activity and return to the previous one
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
