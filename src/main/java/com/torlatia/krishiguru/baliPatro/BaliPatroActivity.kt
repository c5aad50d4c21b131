/*
 * Shows the farming tasks for a chosen altitude region and Nepali month from a crop calendar. At
 * start, the calendar cached in Realm is loaded into cropCalendarList, and then a Retrofit/RxJava
 * request fetches a fresh copy. On success, that copy replaces the cache and the list is reloaded.
 * The calculate button picks the list entry by month spinner position and the region field by
 * region spinner position. Changing either spinner hides the results. The subscription is kept so
 * that onDestroy can cancel the request.
 */
package com.torlatia.krishiguru.baliPatro

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity

import com.torlatia.krishiguru.R
import com.torlatia.krishiguru.baliPatro.model.CropCalendar
import com.torlatia.krishiguru.baliPatro.model.CropInfo
import com.torlatia.krishiguru.helpers.Alerts
import com.torlatia.krishiguru.realm.RealmController
import com.torlatia.krishiguru.retrofit.ApiClient
import com.torlatia.krishiguru.retrofit.ApiInterface

import io.realm.Realm

import kotlinx.android.synthetic.main.activity_bali_patro.*

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Passed as the only argument to getBaliPatroResponse.
 */
private const val BALI_PATRO_TOKEN = "YOUR_API_TOKEN"

class BaliPatroActivity : AppCompatActivity() {

    /**
     * Order matters: positions 0, 1 and 2 select the terai, madhyaPahad and ucchaPahad fields in
     * the click handler.
     */
    private val regionName =
        listOf("तराई (६० - ३०० मीटर)", "मध्य पहाड (३०० - ९०० मीटर)", "उच्च पहाड (९०० - १८०० मीटर)")
    /**
     * Month position i reads cropCalendarList[i], so the list's order decides which month's data
     * is shown.
     */
    private val monthsName =
        listOf(
            "बैशाख",
            "जेठ",
            "असार",
            "श्रावण",
            "भदौ",
            "असोज",
            "कार्तिक",
            "मंसिर",
            "पुष",
            "माघ",
            "फागुन",
            "चैत"
        )

    /**
     * Filled only by populateData; empty until the cache or a successful reply supplies entries.
     */
    private val cropCalendarList : ArrayList<CropCalendar> = arrayListOf()
    /**
     * Opened on first use, which is populateData during onCreate.
     */
    private val realm : Realm by lazy { RealmController.with(this).realm }
    private val alerts : Alerts by lazy { Alerts(this) }
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bali_patro)
        title = "बाली पात्रो"
        // The up arrow shown here is handled in onOptionsItemSelected by finishing the screen.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initViews()
        populateData()
        getDataFromServer()
        btn_calculate.setOnClickListener {
            val regionPos = sp_region.selectedItemPosition
            var cropInfo: CropInfo? = null
            when (regionPos) {
                0 -> {
                    // getOrNull gives null when the list is shorter than the position, e.g. five
                    // entries and month position 7.
                    cropInfo = cropCalendarList.getOrNull(sp_month.selectedItemPosition)?.terai
                }
                1 -> {
                    cropInfo = cropCalendarList.getOrNull(sp_month.selectedItemPosition)?.madhyaPahad
                }
                2 -> {
                    cropInfo = cropCalendarList.getOrNull(sp_month.selectedItemPosition)?.ucchaPahad
                }
            }
            // An unmatched region position, a calendar not loaded yet (no cache and no reply) or a
            // region missing from the month leaves cropInfo null, so the button then changes
            // nothing.
            cropInfo?.let {
                grResults.visibility = View.VISIBLE
                tv_result.text = "${sp_region.selectedItem} उचाइमा ${sp_month.selectedItem} महिनामा निम्न कृषि कार्यहरु गरिन्छ |"
                tv_bui_rakhne_result.text =
                    if (cropInfo.nurseryBiuRakhne.isNullOrEmpty()) "छैन" else cropInfo.nurseryBiuRakhne
                tv_berna_sorne_result.text =
                    if (cropInfo.bernaSarne.isNullOrEmpty()) "छैन" else cropInfo.bernaSarne
                tv_ropne_result.text = if (cropInfo.ropne.isNullOrEmpty()) "छैन" else cropInfo.ropne
                tv_tipne_result.text = if (cropInfo.tipne.isNullOrEmpty()) "छैन" else cropInfo.tipne
                // Scroll down so that the results are visible
                scrollView.postDelayed({
                    scrollView.fullScroll(View.FOCUS_DOWN)
                }, 400)
            }
        }
        sp_region.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Hides results that would no longer match the new selection until the button is
                // pressed again.
                grResults.visibility = View.GONE
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        sp_month.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                grResults.visibility = View.GONE
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
    }

    private fun populateData() {
        // An empty cache leaves cropCalendarList as it was.
        val result = realm.where(CropCalendar::class.java).findAll()
        if (result.isNotEmpty()) {
            // Clearing first keeps a reload after a server reply from duplicating entries.
            cropCalendarList.clear()
            for (item in result) {
                cropCalendarList.add(item)
            }
        }
    }

    private fun initViews() {
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, regionName)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_region.adapter = adapter

        val adapterMonth = ArrayAdapter(this, android.R.layout.simple_spinner_item, monthsName)
        adapterMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_month.adapter = adapterMonth
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // A reply arriving after the screen is gone must not write to its Realm or views.
        subscription?.unsubscribe()
        super.onDestroy()
    }

    private fun getDataFromServer() {
        // Work runs on the io scheduler and results come back on the main thread, where the Realm
        // and the views are used.
        subscription = ApiClient.getClient().create(ApiInterface::class.java)
            .getBaliPatroResponse(BALI_PATRO_TOKEN)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val status = response.code.status
                // Only status 0 counts as success; a null or other status shows the server's
                // message and keeps the cached data.
                if (status != null && status == 0) {
                    // All old entries are removed first so that months dropped by the server do
                    // not remain.
                    realm.executeTransaction { r: Realm ->
                        r.delete(
                            CropCalendar::class.java
                        )
                    }
                    for (item in response.data.cropCalendar) {
                        // Each item is committed in its own transaction, so an error partway
                        // leaves the cache holding only the items written so far.
                        realm.beginTransaction()
                        realm.insertOrUpdate(item)
                        realm.commitTransaction()
                    }
                    // Reloads the list; results already on screen change only when the button is
                    // pressed again.
                    populateData()
                } else {
                    alerts.showToastMsg(response.code.message)
                }
            }, { e ->
                alerts.showToastMsg("Could not connect to server. Please try again later.")
                // On failure the list keeps whatever the cache supplied.
                e.printStackTrace()
            }, { println("supervisor list") })
    }
}
