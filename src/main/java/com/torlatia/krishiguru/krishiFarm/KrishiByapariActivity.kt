/*
 * Drives two cascading spinners and a trader list from three API calls through RxJava, each run on
 * the io scheduler and delivered on the main thread. Choosing a province fetches its districts,
 * and choosing a district fetches that district's traders. Results replace provinces, districts
 * and the contents of traders, which the RecyclerView's adapter holds. Every spinner list starts
 * with a prompt entry, so spinner position n maps to list index n − 1. Any failed call only shows
 * a no-connection toast.
 */
package com.torlatia.krishiguru.krishiFarm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlatia.krishiguru.R
import com.torlatia.krishiguru.helpers.Alerts
import com.torlatia.krishiguru.krishiFarm.model.District
import com.torlatia.krishiguru.krishiFarm.model.Province
import com.torlatia.krishiguru.krishiFarm.model.Trader
import com.torlatia.krishiguru.retrofit.ApiClient
import com.torlatia.krishiguru.retrofit.ApiInterface
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Passed as the key argument on every API call in this file.
 */
private const val API_KEY = "YOUR_API_KEY"

/**
 * Trader contacts: pick a province, then a district, and see the district's traders.
 */
class KrishiByapariActivity : AppCompatActivity() {
    private val alerts: Alerts by lazy { Alerts(this) }
    private val api: ApiInterface by lazy { ApiClient.getClient().create(ApiInterface::class.java) }
    /**
     * Handed to KrishiFarmAdapter once and then changed in place by showTraders, so the adapter
     * never needs replacing.
     */
    private val traders = ArrayList<Trader>()
    private var provinces: List<Province> = emptyList()
    private var districts: List<District> = emptyList()
    private lateinit var adapter: KrishiFarmAdapter

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, KrishiByapariActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_krishi_byapari)
        title = getString(R.string.krishi_byapari)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        adapter = KrishiFarmAdapter(this, traders)
        val rvTraders = findViewById<RecyclerView>(R.id.rv_traders)
        rvTraders.layoutManager = LinearLayoutManager(this)
        rvTraders.adapter = adapter
        // Example: the first province sits at spinner position 1 and is read as provinces[0].
        onPick(R.id.sp_province) { position -> getDistricts(provinces[position - 1].id) }
        onPick(R.id.sp_district) { position -> getTraders(districts[position - 1].id) }
        getProvinces()
    }

    /** Calls pick with the chosen position when an entry other than the prompt is chosen. */
    private fun onPick(spinnerId: Int, pick: (Int) -> Unit) {
        findViewById<Spinner>(spinnerId).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the prompt, so a freshly filled spinner, which starts on the
                // prompt, starts no request.
                if (position > 0) pick(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun fill(spinnerId: Int, prompt: Int, names: List<String>) {
        // The prompt string is placed before the names, and the minus-one offsets elsewhere rely
        // on that.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, listOf(getString(prompt)) + names)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(spinnerId).adapter = adapter
    }

    private fun getProvinces() {
        api.getProvinceList(API_KEY)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                provinces = response.data.provinces
                // Names keep the order the server returned, so spinner entries line up with
                // indices in provinces.
                fill(R.id.sp_province, R.string.choose_province, provinces.map { it.province })
            }, { alerts.showToastMsg(getString(R.string.no_internet_connection)) })
    }

    private fun getDistricts(provinceId: Int) {
        api.getDistrict(API_KEY, provinceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                districts = response.data.districts
                fill(R.id.sp_district, R.string.choose_district, districts.map { it.district })
                // A new province clears the previous district's traders and hides the message,
                // since those traders may belong to another province.
                showTraders(emptyList(), "")
            }, { alerts.showToastMsg(getString(R.string.no_internet_connection)) })
    }

    private fun getTraders(districtId: Int) {
        // The province id comes from the province spinner's current selection, which is past the
        // prompt because districts only load after a province is picked.
        val provinceId = provinces[findViewById<Spinner>(R.id.sp_province).selectedItemPosition - 1].id
        api.getTradersContacts(API_KEY, provinceId, districtId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                showTraders(response.data.traders, response.meta.message)
            }, { alerts.showToastMsg(getString(R.string.no_internet_connection)) })
    }

    private fun showTraders(list: List<Trader>, message: String) {
        traders.clear()
        traders.addAll(list)
        adapter.notifyDataSetChanged()
        val tvMessage = findViewById<TextView>(R.id.tv_message)
        tvMessage.text = message
        // The message from the reply's meta is shown only when it is non-empty, so an empty
        // message leaves the view gone.
        tvMessage.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Up closes the activity and returns to whatever started it.
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
