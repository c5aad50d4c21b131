/*
 * Estimates how many plants a plot needs from its area and the spacing of the chosen crop variety.
 * The crop table is read from Realm, or fetched from the server and cached there first. Three
 * spinners cascade from plant type to crop to variety: each selection rebuilds the next spinner's
 * adapter, and the variety's spacing ends up in line_line and bot_bot. On button press,
 * totalNoOfBiruwa turns the entered land area into square centimetres and divides it by the
 * spacing product.
 */
package com.torlatia.krishiguru.awaskyakBiruwaSankhya

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ScrollView

import androidx.appcompat.app.AppCompatActivity

import com.torlatia.krishiguru.R
import com.torlatia.krishiguru.awaskyakBiruwaSankhya.model.AwashyakBiruwaResponse
import com.torlatia.krishiguru.awaskyakBiruwaSankhya.model.CropCalculatorTable
import com.torlatia.krishiguru.awaskyakBiruwaSankhya.model.Jat
import com.torlatia.krishiguru.awaskyakBiruwaSankhya.model.JatTable
import com.torlatia.krishiguru.awaskyakBiruwaSankhya.model.ProductTable
import com.torlatia.krishiguru.helpers.Alerts
import com.torlatia.krishiguru.helpers.CommonMethods
import com.torlatia.krishiguru.realm.RealmController
import com.torlatia.krishiguru.retrofit.ApiClient
import com.torlatia.krishiguru.retrofit.ApiInterface

import io.realm.Realm
import io.realm.RealmList

import kotlinx.android.synthetic.main.activity_awashyak_biruwa_sankhya.*

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AwashyakBiruwaSankhyaActivity : AppCompatActivity() {

    /**
     * Stays null until populateData finds a stored row. The type listener skips rebuilding while
     * it is null, but the other listeners and the lookups dereference it with !!.
     */
    private var cropCalculatorTable: CropCalculatorTable? = null
    private val realm: Realm by lazy { RealmController.with(this).realm }
    private val alerts: Alerts by lazy { Alerts(this) }
    /**
     * Row and plant spacing in centimetres, copied from the selected variety. Both stay 0 until
     * the variety spinner reports a selection.
     */
    private var line_line = 0
    private var bot_bot = 0
    /**
     * Only the unit labels read this flag; totalNoOfBiruwa checks the unit spinner position
     * directly.
     */
    private var isRopani: Boolean = true
    /**
     * Holds the pending server request so onDestroy can cancel it.
     */
    private var subscription: Subscription? = null

    /**
     * The order matters: position 0 is read as tarkari and any other position as falfull in every
     * lookup.
     */
    private val biruwaKisim: List<String> =
        listOf("तरकारी", "फलफुल ")
    /**
     * Position 0 selects the ropani/aana conversion, and any other position the bigha/kattha one.
     */
    private val jaggaKisim: List<String> =
        listOf("रोपनी/आना", "बिग्गा/कठ्ठा")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_awashyak_biruwa_sankhya)
        title = "आवश्यक बिरुवा संख्या"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        CommonMethods.setupUI(findViewById(R.id.clAwaskhyakBiruwa), this)

        // Runs before the listeners below are attached. A spinner reports its selection on a later
        // layout pass, so those listeners still receive the first selection.
        populateData()

        var arrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, biruwaKisim)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_biruwa_type.adapter = arrayAdapter

        arrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, jaggaKisim)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_jagga_kisim.adapter = arrayAdapter

        btnCalculate.setOnClickListener {

            // At least one of the two fields must be filled. A blank field is then counted as 0 by
            // totalNoOfBiruwa.
            if (et_aana.text.isBlank() && et_ropani.text.isBlank()) {
                grResult.visibility = View.GONE
                alerts.showToastMsg("कृपया जग्गा नाप प्रदान गर्नुहोस्")
                return@setOnClickListener
            }
            grResult.visibility = View.VISIBLE
            tvRequiredBiruwa.text = "तपाईको जग्गामा ${totalNoOfBiruwa()} बिरुवा चाहिन्छ |"
            tvRequiredBotBot.text = "बोट - बोटको दुरी $bot_bot सेमी हुनुपर्छ |"
            tvRequiredLineLine.text = "लाइन - लाइनको दुरी $line_line सेमी हुनुपर्छ |"
            // The delay gives the newly shown result group time to be laid out, so scrolling to
            // the bottom reaches it.
            scrollView.postDelayed({
                scrollView.fullScroll(ScrollView.FOCUS_DOWN)
            }, 400L)
        }

        sp_biruwa_type.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, l: Long) {
                // Before any data is cached there is nothing to list. Once populateData resets
                // this spinner's adapter, the listener fires again with the table present.
                if (cropCalculatorTable != null)
                    setBiruwaNameAdapter()
            }

        }

        sp_biruwa_name.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, l: Long) {
                // Replacing the variety adapter resets that spinner, so its listener refreshes the
                // spacing for the new crop.
                setBiruwakoJat()
            }

        }

        sp_biruwa_jaat.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, l: Long) {
                // The name and variety positions index the same lists the two adapters were built
                // from, so they line up as long as the type has not changed since.
                if (sp_biruwa_type.selectedItemPosition == 0) {
                    line_line = cropCalculatorTable!!.tarkari[sp_biruwa_name.selectedItemPosition]!!.jat[sp_biruwa_jaat.selectedItemPosition]!!.lineLine
                    bot_bot = cropCalculatorTable!!.tarkari[sp_biruwa_name.selectedItemPosition]!!.jat[sp_biruwa_jaat.selectedItemPosition]!!.botBot
                } else {
                    line_line = cropCalculatorTable!!.falfull[sp_biruwa_name.selectedItemPosition]!!.jat[sp_biruwa_jaat.selectedItemPosition]!!.lineLine
                    bot_bot = cropCalculatorTable!!.falfull[sp_biruwa_name.selectedItemPosition]!!.jat[sp_biruwa_jaat.selectedItemPosition]!!.botBot
                }
            }

        }

        sp_jagga_kisim.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, l: Long) {
                // Only the labels change here. The conversion itself is chosen when the button is
                // pressed.
                isRopani = position == 0
                updateMeasurement()
            }

        }
    }

    private fun updateMeasurement() {
        if (isRopani) {
            tvFirstValue.text = "रोपनी"
            tvSecondValue.text = "आना"
        } else {
            tvFirstValue.text = "बिग्गा"
            tvSecondValue.text = "कठ्ठा"
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Worked example with spacing 30 × 50 cm: 2 ropani 8 aana gives area 2.5, times 5087370 is
     * 12718425 cm², divided by 1500 is 8478.95, truncated to 8478. For bigha, aana*0.0751/1.502
     * equals aana/20, so 10 kattha adds 0.5 bigha.
     */
    private fun totalNoOfBiruwa(): Int {
        var area: Double
        var squareCmPerUnit: Double
        // area in ropani (16 aana) or bigha (20 kattha), converted to square centimetres
        if (sp_jagga_kisim.selectedItemPosition == 0) {
            // An empty field counts as 0, while text that is not an integer makes toInt throw
            // NumberFormatException.
            val ropani = if (et_ropani.text.toString().isNotEmpty()) et_ropani.text.toString().toInt() else 0
            val aana = if (et_aana.text.toString().isNotEmpty()) et_aana.text.toString().toInt() else 0
            area = (ropani) + (aana/16.0)
            squareCmPerUnit = 5087370.0

        } else {
            val ropani = if (et_ropani.text.toString().isNotEmpty()) et_ropani.text.toString().toInt() else 0
            val aana = if (et_aana.text.toString().isNotEmpty()) et_aana.text.toString().toInt() else 0
            area = (ropani) + (aana*0.0751/1.502)
            squareCmPerUnit = 67726381.0
        }
        // toInt truncates toward zero, so any partial plant is dropped rather than rounded.
        return ((area * squareCmPerUnit) / ((bot_bot * line_line).toDouble())).toInt()
    }


    /**
     * Builds the crop-name list for the current type from the cached table, in stored order, and
     * installs it as the name spinner's adapter.
     */
    private fun setBiruwaNameAdapter() {
        val nameList = mutableListOf<String?>()
        if (sp_biruwa_type.selectedItemPosition == 0) {
            for (i: ProductTable in cropCalculatorTable!!.tarkari) {
                nameList.add(i.name)
            }
        } else {
            for (i: ProductTable in cropCalculatorTable!!.falfull) {
                nameList.add(i.name)
            }
        }
        val nameAdapter: ArrayAdapter<String?> = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, nameList
        )
        nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_biruwa_name.adapter = nameAdapter
    }

    /**
     * Same as setBiruwaNameAdapter, one level deeper: it lists the varieties of the crop selected
     * in the name spinner.
     */
    private fun setBiruwakoJat() {
        val nameList = mutableListOf<String?>()
        if (sp_biruwa_type.selectedItemPosition == 0) {
            for (i: JatTable in cropCalculatorTable!!.tarkari[sp_biruwa_name.selectedItemPosition]!!.jat) {
                nameList.add(i.name)
            }
        } else {
            for (i: JatTable in cropCalculatorTable!!.falfull[sp_biruwa_name.selectedItemPosition]!!.jat) {
                nameList.add(i.name)
            }
        }
        val jatAdapter: ArrayAdapter<String?> = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, nameList
        )
        jatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_biruwa_jaat.adapter = jatAdapter
    }

    private fun populateData() {
        // findFirst returns null when nothing is stored, which sends the screen to the server.
        cropCalculatorTable = realm.where(CropCalculatorTable::class.java).findFirst()
        // Setting the type adapter again makes the type listener fire with the table now present,
        // which starts the crop and variety cascade.
        if (cropCalculatorTable!= null) {
            val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, biruwaKisim)
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            sp_biruwa_type.adapter = arrayAdapter
        } else {
            // No data is shown until the request succeeds. The server callback then calls
            // populateData again.
            getDataFromServer()
        }
    }

    override fun onDestroy() {
        // A reply arriving after the screen is gone must not write to its Realm or views.
        subscription?.unsubscribe()
        super.onDestroy()
    }

    private fun getDataFromServer() {
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // The request runs on the io scheduler, and results are observed on the main thread
        // because the callback writes to Realm and updates views.
        subscription = apiService.getCropCalculatorResponse("YOUR_API_KEY")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: AwashyakBiruwaResponse ->
                if (response.code.status != null && response.code.status == 0) {
                    // Server objects are copied into new Realm model objects, one JatTable per
                    // variety, before anything is stored.
                    val tarkariList = RealmList<ProductTable>()
                    val falfullList = RealmList<ProductTable>()
                    val cropCalculatorTable = CropCalculatorTable()
                    // Products from every entry are merged into two flat lists, vegetables in
                    // tarkariList and fruits in falfullList.
                    for (i in response.data.cropCalculator) {
                        // An entry may carry only one of the two lists, so each is checked for
                        // null before it is walked.
                        if (i.tarkari != null) {
                            for (t in i.tarkari) {
                                val jat = RealmList<JatTable>()
                                for (j: Jat in t.jat) {
                                    val jatTable = JatTable()
                                    jatTable.name = j.name
                                    jatTable.lineLine = j.lineLine
                                    jatTable.botBot = j.botBot
                                    jat.add(jatTable)
                                }
                                val product = ProductTable()
                                product.name = t.name
                                product.jat = jat
                                tarkariList.add(product)
                            }
                        }
                        if (i.falfull != null) {
                            for (t in i.falfull) {
                                val jat = RealmList<JatTable>()
                                for (j: Jat in t.jat) {
                                    val jatTable = JatTable()
                                    jatTable.name = j.name
                                    jatTable.lineLine = j.lineLine
                                    jatTable.botBot = j.botBot
                                    jat.add(jatTable)
                                }
                                val product = ProductTable()
                                product.name = t.name
                                product.jat = jat
                                falfullList.add(product)
                            }
                        }
                    }
                    cropCalculatorTable.falfull = falfullList
                    cropCalculatorTable.tarkari = tarkariList
                    // Old rows are removed first so that findFirst in populateData reads only the
                    // table built here.
                    realm.executeTransaction { r -> r.delete(CropCalculatorTable::class.java) }
                    // The insert runs in its own transaction after the delete has committed.
                    realm.beginTransaction()
                    realm.insertOrUpdate(cropCalculatorTable)
                    realm.commitTransaction()
                    // Re-reads the stored table and resets the type adapter, which triggers the
                    // spinner cascade.
                    populateData()

                } else {
                    // A missing or non-zero status skips caching, so the table stays null and a
                    // message is shown instead.
                    alerts.showToastMsg(response.code.message)
                }
            }, { throwable: Throwable ->
                alerts.showToastMsg("Could not connect to server. Please try again later.")
                // After a failure the table stays null, and the crop spinners stay empty until the
                // screen is opened again.
                throwable.printStackTrace()
            }, { println("supervisor list") })
    }
}
