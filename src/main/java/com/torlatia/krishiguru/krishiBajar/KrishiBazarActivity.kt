/*
 * Hub screen for the market section, with five tappable layouts that open other screens. Three of
 * them start an activity straight away. The other two first fetch data from the portal API with
 * Volley: getCommodityList feeds the bar chart screen, and getKrishiFarm feeds the organisation
 * screen through goToOrganisationPage. Both fetches show a progress dialog, issue a GET, re-decode
 * the response text and check code.status before building a Serializable list to pass as an Intent
 * extra. Parse errors show a toast with the exception message, and network errors show a
 * no-internet toast.
 */
package com.torlatia.krishiguru.krishiBajar

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.torlatia.krishiguru.R
import com.torlatia.krishiguru.graph.BarChartActivity
import com.torlatia.krishiguru.graph.Commodity
import com.torlatia.krishiguru.helpers.Alerts
import com.torlatia.krishiguru.helpers.CustomProgressDialog
import com.torlatia.krishiguru.helpers.SharedPreference
import com.torlatia.krishiguru.kinmel.KinmelActivity
import com.torlatia.krishiguru.krishiFarm.KrishiByapariActivity
import com.torlatia.krishiguru.myOrganization.view.Objects.Organisation
import com.torlatia.krishiguru.myOrganization.view.Objects.OrganizationsType
import com.torlatia.krishiguru.orgainzation.OrganizationsActivity
import com.torlatia.krishiguru.DainikMulyaActivity
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.io.UnsupportedEncodingException
import kotlin.text.Charsets

class KrishiBazarActivity : AppCompatActivity() {
    /**
     * Lazy delegates build each helper on first access, which happens in click handlers or
     * callbacks after the activity exists, so `this` is a usable context by then.
     */
    private val alerts: Alerts by lazy { Alerts(this) }
    private val sharedPreference: SharedPreference by lazy { SharedPreference(this) }
    private val pd: CustomProgressDialog by lazy { CustomProgressDialog(this) }
    /**
     * A second dialog instance: progressDialog serves only the commodity request and pd only the
     * organisation request, so each path shows and hides its own dialog.
     */
    private val progressDialog: CustomProgressDialog by lazy { CustomProgressDialog(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_krishi_bajar)
        title = getString(R.string.krishiBazar)
        // The !! throws if the theme supplies no action bar; the up arrow enabled here is handled
        // in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The tap starts an asynchronous request; navigation to the chart happens later in the
        // response callback, not here.
        findViewById<LinearLayout>(R.id.btn_bajar_bislesan).setOnClickListener { view: View? -> getCommodityList() }
        findViewById<LinearLayout>(R.id.btn_dainik_mulya).setOnClickListener { view: View? ->
            val intent = Intent(this, DainikMulyaActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.btn_kinmel).setOnClickListener { view: View? ->
            val intent = Intent(this, KinmelActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.btn_krishi_byapari).setOnClickListener { view: View? -> KrishiByapariActivity.start(this) }
        findViewById<LinearLayout>(R.id.btn_krishi_farm).setOnClickListener { view: View? -> getKrishiFarm() }
    }

    /*Get Commodity list to show in bar graph*/
    private fun getCommodityList() {
        progressDialog.showpd(this.resources.getString(R.string.please_wait))
        // A new request queue is created on every tap rather than shared across requests.
        val requestQueue = Volley.newRequestQueue(this)
        val commodityArrayList = ArrayList<Commodity>()
        val stringRequest = StringRequest(Request.Method.GET, "https://admin.farm-portal.example/api/v3/market/commodity?apikey=YOUR_API_KEY",
                { response: String? ->
                    progressDialog.hidepd()
                    try {
                        val iso = "ISO-8859-1"
                        // Volley decodes a body as ISO-8859-1 when no charset is declared, so
                        // encoding back to those bytes and decoding as UTF-8 recovers multi-byte
                        // text.
                        val bytes = response!!.toByteArray(charset(iso))
                        val result = String(bytes, charset("UTF-8"))
                        val jsonObject = JSONObject(result)
                        // The response must be shaped
                        // {"code":{"status":..,"message":..},"data":[...]}; a missing key throws
                        // JSONException, which is caught below.
                        val code = jsonObject.getJSONObject("code")
                        val status = code.getInt("status")
                        val message = code.getString("message")
                        if (status == 1) {
                            val jsonArray = jsonObject.getJSONArray("data")
                            val commodityCount = jsonArray.length()
                            var i = 0
                            // The guard keeps an empty array from entering the do-while; with
                            // three items, i reads indexes 0, 1 and 2 and the loop stops when i
                            // reaches 3.
                            if (commodityCount > 0) {
                                do {
                                    val commodity = Commodity()
                                    // Each array element must be an object with string fields id
                                    // and commodity_name.
                                    val commodityObject = jsonArray[i++] as JSONObject
                                    commodity.id = commodityObject.getString("id")
                                    commodity.name = commodityObject.getString("commodity_name")
                                    commodityArrayList.add(commodity)
                                } while (i < commodityCount)
                            }
                        } else {
                            alerts.showErrorAlert(message)
                            // This labelled return leaves only the response lambda, so no chart
                            // screen opens for a non-1 status.
                            return@StringRequest
                        }
                        // Only a status of 1 reaches here and opens the chart screen.
                        Toast.makeText(this, "success", Toast.LENGTH_SHORT).show()
                        val intent = Intent(this, BarChartActivity::class.java)
                        // BarChartActivity has to read the list under this exact key spelling,
                        // Commdity_list.
                        intent.putExtra("Commdity_list", commodityArrayList as Serializable)
                        startActivity(intent)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        alerts.showToastMsg(e.message)
                    } catch (e: UnsupportedEncodingException) {
                        alerts.showToastMsg(e.message)
                        e.printStackTrace()
                    }
                }) { error: VolleyError? ->
            progressDialog.hidepd()
            alerts.showToastMsg(resources.getString(R.string.no_internet_connection))
        }
        requestQueue.add(stringRequest)
    }

     /*Get Organisation list*/
    private fun getKrishiFarm() {
        pd.showpd(resources.getString(R.string.loading_organizations))
        val requestQueue = Volley.newRequestQueue(this)
        // The user id saved in shared preferences is placed in the path, so the list returned is
        // specific to that user.
        val url = ("https://admin.farm-portal.example/api/v3/organisations/"
                + sharedPreference.getIntValues("User_Id")
                + "/list?apikey=YOUR_API_KEY")
        val stringRequest = StringRequest(Request.Method.GET, url,
                { response: String? ->
                    pd.hidepd()
                    try {
                        val iso = "ISO-8859-1"
                        val bytes = response!!.toByteArray(charset(iso))
                        val result = String(bytes, Charsets.UTF_8)
                        val jsonObject = JSONObject(result)
                        val code = jsonObject.getJSONObject("code")
                        val status = code.getInt("status")
                        val message = code.getString("message")
                        if (status == 1) {
                            val jsonArray = jsonObject.getJSONArray("data")
                            val organizationTypes = ArrayList<OrganizationsType>()
                            val count = jsonArray.length()
                            var k = 0
                            if (count > 0) {
                                do {
                                    // Each data element is an object whose first key names an
                                    // organisation type and maps to that type's array. For
                                    // example, {"NGO":[{..},{..}]} yields one OrganizationsType
                                    // named NGO holding two Organisation entries.
                                    val typeObject = jsonArray[k++] as JSONObject
                                    val organizationsType = OrganizationsType()
                                    organizationsType.organizations_name = typeObject.names().getString(0)
                                    val typeOrganizations = ArrayList<Organisation>()
                                    val organizations = typeObject.getJSONArray(organizationsType.organizations_name)
                                    val organizationsCount = organizations.length()
                                    var i = 0
                                    // The same guarded do-while pattern as the outer loop, so a
                                    // type with an empty array gets an empty organisation list.
                                    if (organizationsCount > 0) {
                                        do {
                                            val organizationObject = organizations[i++] as JSONObject
                                            val organization = Organisation()
                                            organization.id = organizationObject.getString("id")
                                            organization.organization_name = organizationObject.getString("organisation_name")
                                            organization.zone = organizationObject.getString("zone")
                                            organization.district = organizationObject.getString("district")
                                            organization.phone = organizationObject.getString("phone")
                                            organization.toll_free = organizationObject.getString("toll_free")
                                            organization.contact_person = organizationObject.getString("contact_person")
                                            // subscribed is read as an int, so a non-numeric value
                                            // throws JSONException and drops the whole result.
                                            organization.isSubscribed = organizationObject.getInt("subscribed")
                                            typeOrganizations.add(organization)
                                        } while (i < organizationsCount)
                                    }
                                    // The inner list is attached only after it is filled, then the
                                    // type is appended, so the output order matches the server
                                    // order.
                                    organizationsType.listOrganisations = typeOrganizations
                                    organizationTypes.add(organizationsType)
                                } while (k < count)
                            }
                            // This runs for a status of 1 even when data is empty, opening the
                            // organisation screen with an empty list.
                            goToOrganisationPage(organizationTypes)
                        } else {
                            // For any status other than 1, the server message is shown through
                            // showSuccessAlert and no screen opens.
                            alerts.showSuccessAlert(message)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        alerts.showToastMsg(e.message)
                    } catch (e: UnsupportedEncodingException) {
                        alerts.showToastMsg(e.message)
                        e.printStackTrace()
                    } catch (e: Exception) {
                        alerts.showToastMsg(e.message)
                        e.printStackTrace()
                    }
                }) { error: VolleyError? ->
            pd.hidepd()
            alerts.showToastMsg(resources.getString(R.string.no_internet_connection))
        }
        requestQueue.add(stringRequest)
    }

    /**
     * Show the organisation page through intent
     *
     * @param listOrgType the organisation type list
     */
    private fun goToOrganisationPage(
            listOrgType: ArrayList<OrganizationsType>
    ) {
        val intent = Intent(this, OrganizationsActivity::class.java)
        // The list goes in under Organization_list. The receiving screen must use this key and the
        // Is_krishi_farm key below exactly.
        intent.putExtra("Organization_list", listOrgType as Serializable)
        intent.putExtra("Is_krishi_farm", true)
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled in onCreate. finish() closes this screen, and
        // returning true consumes the event; other items fall through to the default handling.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
