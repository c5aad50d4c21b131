/*
 * Guides the user through a staged pest-management flow on one scrolling screen: pick a crop, tick
 * symptoms, confirm the identified pest or disease, pick a severity, view solutions, then enter an
 * area or a tunnel count to get a list of recommended items. Each stage sends one Rx request with
 * a fixed step value from 1 to 5. It shows the progress dialog until the reply arrives on the main
 * thread. On status 1 it reveals the next stage's views below the earlier ones. Ids and names from
 * each reply are kept in fields that later requests and texts read, so the stages must run in this
 * order. onBackPressed undoes one stage at a time by hiding the newest views and unlocking the
 * lists that were frozen.
 */
package com.torlatia.krishiguru.ipmTool

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.torlatia.krishiguru.R
import com.torlatia.krishiguru.helpers.Alerts
import com.torlatia.krishiguru.helpers.CustomProgressDialog
import com.torlatia.krishiguru.retrofit.ApiClient
import com.torlatia.krishiguru.retrofit.ApiInterface

import kotlinx.android.synthetic.main.activity_ipm_tool.*

class IpmToolActivity : AppCompatActivity() {

    // Built once the symptom reply arrives. validateSymptoms reads its ipmList to collect the
    // ticked ids, and showDiseases and onBackPressed lock or unlock its rows.
    private lateinit var mSymptompsAdapter: SymptomsAdapter
    private lateinit var mControlMeasureAdapter: ControlMeasureAdapter
    private val alerts: Alerts by lazy { Alerts(this) }
    // Built from the crop reply. Its rows are locked on the first tap and unlocked by back
    // navigation, by "choose another" or by a failed options request.
    private lateinit var mCropListAdapter: CropListAdapter
    private val pd: CustomProgressDialog by lazy { CustomProgressDialog(this) }
    // Copied from the disease reply in showDiseases and sent with the solutions request. It stays
    // -1 until that reply arrives.
    var uglenaId: Int = -1
    // Also set in showDiseases. Both the solutions request and the items request read it.
    var pestId: Int = -1
    // Set when the symptoms are sent and reused by the items request. It therefore holds the id
    // passed to onSelectSymptomsOptionIds, not the one stored in uglenaId.
    var euglenaId: Int = -1
    // Empty until a severity is chosen just before the solutions request. getLossKg matches it
    // against "HIGH" and "MILD", and it is also sent with the items request.
    var severtyLevel: String = ""
    // Assigned only on a successful options reply. Every later text that names the crop reads it,
    // so those stages cannot run before it is set.
    lateinit var selectedCropName: String
    // Assigned in showDiseases and read by showQuantity for its heading.
    lateinit var diseaseName: String
    // The request in flight; the steps run one after another, so one field is enough.
    private var subscription: rx.Subscription? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipm_tool)
        title = getString(R.string.ipmTool)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The crop grid is the first stage, and every later stage starts from a tap on it.
        getCropList()
    }

    override fun onDestroy() {
        // A reply arriving after the screen is gone must not touch its dialog or views.
        subscription?.unsubscribe()
        super.onDestroy()
    }

    // The toolbar's up arrow goes through the same stage-by-stage unwinding as the system back
    // key.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun getCropList() {
        pd.showpd(resources.getString(R.string.please_wait))
        subscription = ApiClient.getClient().create(ApiInterface::class.java)
            .getIpmCropList("YOUR_API_KEY")
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                pd.hidepd()
                // Status 1 is the only success value checked. Any other status shows the server's
                // message and leaves the grid without an adapter.
                if (it?.code?.status == 1) {
                    // Tapping a crop locks the grid until back navigation, "choose another" or a
                    // failed options request re-enables it.
                    mCropListAdapter = CropListAdapter(this, it.data?.cropList) {
                        mCropListAdapter.isClickable(false)
                        onSelectOption(it)
                    }
                    val gridLayoutManager =
                        GridLayoutManager(applicationContext, 3)
                    gridViewCrops.layoutManager = gridLayoutManager
                    gridViewCrops.adapter = mCropListAdapter

                } else {
                    alerts.showToastMsg(it.code?.message)
                }
            }, {
                pd.hidepd()
                alerts.showToastMsg("Could not connect to server. Please try again later.")
                it.printStackTrace()
            }, {


            })

    }

    // Step 1: requests the symptom list for the tapped crop. The only caller uses the default
    // type.
    private fun onSelectOption(crop: ImpToolDataResponse.Crop, type: Int = 1) {
        pd.showpd(resources.getString(R.string.please_wait))
        // crop.id must be non-null, otherwise the call throws before any request is made.
        subscription = ApiClient.getClient().create(ApiInterface::class.java)
            .sendOptions(
                "YOUR_API_KEY",
                type,
                crop.id!!
            )
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                pd.hidepd()
                if (it.code?.status == 1) {

                    tvAfterSelectCrop.visibility = View.VISIBLE
                    selectedCropName = crop.name!!
                    tvAfterSelectCrop.text =
                        getString(R.string.after_select_crop, crop.name)

                    mSymptompsAdapter =
                        SymptomsAdapter(it.data?.symptoms) {

                            // Every change in the symptom list re-runs validateSymptoms, which
                            // decides whether the confirm button appears.
                            validateSymptoms(it.data)
                        }
                    rvSymptoms.visibility = View.VISIBLE
                    rvSymptoms.layoutManager = LinearLayoutManager(this)
                    rvSymptoms.adapter = mSymptompsAdapter

                    scrollToViewTop(tvAfterSelectCrop)
                } else {
                    alerts.showToastMsg(it.code?.message)
                    // No symptoms were shown, so another crop may be picked.
                    mCropListAdapter.isClickable(true)
                }


            }, {
                pd.hidepd()
                alerts.showToastMsg("Could not connect to server. Please try again later.")
                mCropListAdapter.isClickable(true)
                it.printStackTrace()


            }, {
                println("")

            })

    }

    // Step 2: sends the comma-joined symptom ids. The id is stored in the field first so that
    // getIPMItems can send it later.
    private fun onSelectSymptomsOptionIds(euglenaId: Int, selectedIds: String) {
        this.euglenaId = euglenaId
        pd.showpd(resources.getString(R.string.please_wait))
        subscription = ApiClient.getClient().create(ApiInterface::class.java)
            .sendSymptomsOptions(
                "YOUR_API_KEY",
                2,
                euglenaId,
                selectedIds
            )
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                pd.hidepd()
                if (it.code?.status == 1) {

                    // data must be present whenever the status is 1. showDiseases also expects
                    // pestDisease and both ids to be set, and a null there throws.
                    showDiseases(it.data!!)
                } else {
                    alerts.showToastMsg(it.code?.message)
                }


            }, {
                pd.hidepd()
                alerts.showToastMsg("Could not connect to server. Please try again later.")
                it.printStackTrace()


            }, {
                println("")

            })

    }

    // Records the identified disease and its ids for the next two requests. It swaps the confirm
    // button for the quantity button and freezes the symptom list, so the shown result keeps
    // matching the ticked symptoms.
    private fun showDiseases(data: ImpToolDataResponse.IpmToolData) {
        diseaseName = data.pestDisease!!.pestDisease.toString()
        uglenaId = data.uglenaId!!
        pestId = data.pestDisease!!.pestDiseaseId!!
        tvDisease.visibility = View.VISIBLE
        tvDisease.text = getString(R.string.disease_identification, selectedCropName,data.pestDisease!!.pestDisease)
        btnConfirmSymptoms.visibility = View.GONE
        btnQuantity.visibility = View.VISIBLE
        mSymptompsAdapter.setIsClickable(false)
        // The click reads the ids from this reply rather than from the fields, although both hold
        // the same values until a later reply overwrites the fields.
        btnQuantity.setOnClickListener {
            showQuantityAmount(data.uglenaId!!, data.pestDisease!!.pestDiseaseId!!)
        }
        scrollToViewTop(btnQuantity)

    }

    // Step 3: fetches the severities for the identified disease, and showQuantity lists them.
    private fun showQuantityAmount(euglenaId: Int, pestDiseaseId: Int) {
        pd.showpd(resources.getString(R.string.please_wait))
        subscription = ApiClient.getClient().create(ApiInterface::class.java)
            .getControlMeasure(
                "YOUR_API_KEY",
                3,
                euglenaId,
                pestDiseaseId
            )
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                pd.hidepd()
                if (it.code?.status == 1) {

                    showQuantity(it.data)
                } else {
                    alerts.showToastMsg(it.code?.message)
                }


            }, {
                pd.hidepd()
                alerts.showToastMsg("Could not connect to server. Please try again later.")
                it.printStackTrace()


            }, {
                println("")

            })

    }

    // Step 4 request. The severity name is not sent, only carried through to the result overload,
    // which hands it to SolutionsAdapter.
    private fun showSolutions(
        euglenaId: Int,
        pestDiseaseId: Int,
        severtyId: Int,
        severityLevel: String
    ) {
        pd.showpd(resources.getString(R.string.please_wait))
        subscription = ApiClient.getClient().create(ApiInterface::class.java)
            .getSolutions(
                "YOUR_API_KEY",
                4,
                euglenaId,
                pestDiseaseId,
                severtyId
            )
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                pd.hidepd()
                if (it.code?.status == 1) {

                    // This resolves to the overload that renders the reply, because the first
                    // argument is reply data rather than an Int.
                    showSolutions(it.data, severityLevel)
                } else {
                    alerts.showToastMsg(it.code?.message)
                }


            }, {
                pd.hidepd()
                alerts.showToastMsg("Could not connect to server. Please try again later.")
                it.printStackTrace()


            }, {
                println("")

            })

    }

    // Shows the solutions for the chosen severity and offers the cost analysis stage in place of
    // the solutions button.
    private fun showSolutions(data: ImpToolDataResponse.IpmToolData?, severityLevel: String) {
        btnSolutions.visibility = View.GONE
        rvSolutions.visibility = View.VISIBLE
        btnCostAnalysis.visibility = View.VISIBLE
        rvSolutions.layoutManager = LinearLayoutManager(this)
        rvSolutions.adapter = SolutionsAdapter(data?.solutions, severityLevel)
        scrollToViewTop(rvSolutions)
        btnCostAnalysis.setOnClickListener {
            showCostBenefit()
        }
    }

    // Shows the area-entry stage. The texts, the unit spinner and all three listeners are set anew
    // on each call, so re-entering the stage after back navigation replaces them instead of
    // stacking them.
    private fun showCostBenefit() {
        tvSelectCropType.visibility = View.VISIBLE
        rgCropAreaType.visibility = View.VISIBLE
        btnCalculate.visibility = View.VISIBLE
        btnCostAnalysis.visibility = View.GONE
        // Drops any earlier radio choice, so the area type has to be picked again.
        rgCropAreaType.clearCheck()
        scrollToViewTop(tvSelectCropType)
        tvOpenAreaTitle.text = getString(R.string.area_title, selectedCropName)
        tvTunnelAreaTitle.text = getString(R.string.tunnelQuestion, selectedCropName)
        tvSelectCropType.text = getString(R.string.cropType, selectedCropName)
        val areaUnits: List<String> = listOf<String>(
            getString(R.string.ropaniAna),
            getString(R.string.bighaKatha)
        )
        //create an adapter to describe how the items are displayed, adapters are used in several places in android.
        //There are multiple variations of this, but this is the basic variant.
        val areaUnitAdapter = ArrayAdapter<Any?>(
            this,
            android.R.layout.simple_spinner_item, areaUnits
        )
        areaUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spRopaniBigga.adapter = areaUnitAdapter
        spRopaniBigga.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is ropaniAna, matching the order of areaUnits. The calculate handler
                // relies on the same index.
                if (position == 0) {
                    tvFirstValue.text = getString(R.string.ropani)
                    tvSecondValue.text = getString(R.string.aana)
                } else {
                    tvFirstValue.text = getString(R.string.bigha)
                    tvSecondValue.text = getString(R.string.katha)

                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Only one of the two input layouts is visible at a time. btnCalculate later tells them
        // apart through llInsideLand.isShown.
        rgCropAreaType.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbInsideTunnel -> {
                    llTunnel.visibility = View.VISIBLE
                    llInsideLand.visibility = View.GONE
                    scrollToViewBottom(btnCalculate)
                }
                R.id.rbEmptyLand -> {
                    llTunnel.visibility = View.GONE
                    llInsideLand.visibility = View.VISIBLE
                    scrollToViewBottom(btnCalculate)
                }
            }


        }

        btnCalculate.setOnClickListener {
            // quantity comes from the open-land fields only while llInsideLand is shown. With the
            // tunnel option or no radio choice, the tunnel field is read instead.
            val quantity = if (llInsideLand.isShown) {
                // Only two empty fields are rejected. A single blank or non-numeric field counts
                // as 0.
                if (edtFirstValue.text.isNullOrEmpty() && edtSecondValue.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please provide the area", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // Example for the first unit: 2 and 4 give 2*508.738 + 4*31.796125 = 1144.66,
                // truncated to 1144, and integer division by 100 gives 11. Example for the second
                // unit: 1 and 10 give (1 + 10/20.0) * 6772.6 / 100 = 101.589, truncated to 101.
                if (spRopaniBigga.selectedItemPosition == 0) {
                    // ropani and aana
                    ((edtFirstValue.text.toString()
                        .toIntOrNull() ?: 0) * 508.738 + (edtSecondValue.text.toString().toIntOrNull() ?: 0) * 31.796125).toInt() / 100
                } else {
                    // bigha and katha
                    (((edtFirstValue.text.toString()
                        .toIntOrNull() ?: 0) + (edtSecondValue.text.toString().toIntOrNull() ?: 0) / 20.0) * 6772.6 / 100).toInt()

                }

            } else {
                if (edtTunnelNumber.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please provide the tunnel number", Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }
                // The tunnel count is used as the quantity directly, with no scaling.
                edtTunnelNumber.text.toString().toInt()

            }

            getIPMItems(quantity)
        }
    }

    // Step 5: freezes every area input so the result matches what was entered. Back navigation
    // from the result and "choose another" unfreeze them.
    private fun getIPMItems(quantity: Int) {

        rbInsideTunnel.isEnabled = false
        rbEmptyLand.isEnabled = false
        spRopaniBigga.isEnabled = false
        edtFirstValue.isEnabled = false
        edtSecondValue.isEnabled = false
        edtTunnelNumber.isEnabled = false
        // The value is 1 when quantity came from the open-land fields and 2 when it came from the
        // tunnel count. This mirrors the branch in the calculate handler, because llInsideLand has
        // not changed in between.
        val type = if (llInsideLand.isShown) {
            1
        } else {
            2
        }
        pd.showpd(resources.getString(R.string.please_wait))
        subscription = ApiClient.getClient().create(ApiInterface::class.java)
            .getIPMItems(
                "YOUR_API_KEY",
                5,
                euglenaId,
                pestId,
                type,
                severtyLevel
            )
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                pd.hidepd()
                if (it.code?.status == 1) {
                    // quantity is passed on so the loss text and CostBenefitAdapter work from the
                    // same number.
                    showRecommendation(it.data?.items, quantity)
                } else {
                    alerts.showToastMsg(it.code?.message)
                }


            }, {
                pd.hidepd()
                alerts.showToastMsg("Could not connect to server. Please try again later.")
                it.printStackTrace()


            }, {


            })

    }

    // Renders the final stage: a loss estimate line and the item list, whose rows open an info
    // alert with the tapped item.
    private fun showRecommendation(items: List<ImpToolDataResponse.Items>?, quantity: Int) {
        scrollToViewTop(llRecommendation)
        llRecommendation.visibility = View.VISIBLE
        btnCalculate.visibility = View.GONE
        btnChooseAnother.visibility = View.VISIBLE
        val mLayoutManager = LinearLayoutManager(this)

        tvRecommendationInfo.text = getString(
            R.string.recommendation_info,
            severtyLevel.severityLevelInNepali(),
            selectedCropName,
            getLossKg(quantity, severtyLevel)
        )
        rvRecommendation.apply {
            layoutManager = mLayoutManager
            adapter = CostBenefitAdapter(items, quantity) {
                alerts.showInfoAlert(it)
            }
            addItemDecoration(DividerItemDecoration(baseContext, mLayoutManager.orientation))
        }
        // Hides every stage below the crop grid, resets the spinner to its first unit and clears
        // the open-land fields. The crop grid becomes tappable again, so the flow restarts at step
        // 1.
        btnChooseAnother.setOnClickListener {
            tvQuantity.visibility = View.GONE
            rvQuantity.visibility = View.GONE
            rvSolutions.visibility = View.GONE
            btnChooseAnother.visibility = View.GONE
            tvDisease.visibility = View.GONE
            tvAfterSelectCrop.visibility = View.GONE
            rvSymptoms.visibility = View.GONE
            llRecommendation.visibility = View.GONE
            llTunnel.visibility = View.GONE
            llInsideLand.visibility = View.GONE
            rgCropAreaType.visibility = View.GONE
            tvSelectCropType.visibility = View.GONE
            spRopaniBigga.setSelection(0)
            spRopaniBigga.isEnabled = true
            rbInsideTunnel.isEnabled = true
            edtFirstValue.text.clear()
            edtSecondValue.text.clear()
            rbEmptyLand.isEnabled = true
            edtFirstValue.isEnabled = true
            edtSecondValue.isEnabled = true
            edtTunnelNumber.isEnabled = true
            mCropListAdapter.isClickable(true)
        }
    }

    // Lists the severities from the step 3 reply and shows the button that starts step 4.
    private fun showQuantity(data: ImpToolDataResponse.IpmToolData?) {
        btnQuantity.visibility = View.GONE
        tvQuantity.visibility = View.VISIBLE
        tvQuantity.text = getString(R.string.disease_quantity,diseaseName)
        rvQuantity.visibility = View.VISIBLE
        btnSolutions.visibility = View.VISIBLE
        mControlMeasureAdapter = ControlMeasureAdapter(data?.severities)
        rvQuantity.layoutManager = LinearLayoutManager(this)
        rvQuantity.adapter = mControlMeasureAdapter
        btnSolutions.setOnClickListener {
            // selectedId stays -1 until a row is picked in the adapter. Only then is the severity
            // stored and the request sent.
            if (mControlMeasureAdapter.selectedId != -1) {
                severtyLevel = mControlMeasureAdapter.severityLevelName
                showSolutions(
                    uglenaId, pestId, mControlMeasureAdapter.selectedId,
                    severtyLevel
                )
                // The list is locked right after the request starts. The btnCostAnalysis branch of
                // onBackPressed unlocks it.
                mControlMeasureAdapter.setIsClickable(false)

            } else {
                Toast.makeText(this, "Please select any one option", Toast.LENGTH_SHORT).show()
            }

        }
        scrollToViewTop(tvQuantity)

    }

    // Builds the ticked symptom ids and, if there are any, locks the list and shows the confirm
    // button that sends them.
    internal fun validateSymptoms(data: ImpToolDataResponse.IpmToolData?) {
        var count = 0
        val selectedIds: StringBuilder = StringBuilder()
        // count is the 1-based position in the whole list, so a comma follows each selected id
        // unless that id is the list's last item. For example, ids 5, 7 and 9 with 7 and 9
        // selected give "7,9".
        for (i in mSymptompsAdapter.ipmList!!) {
            count++

            if (i.selectedOptionType == 1) {
                selectedIds.append(i.id.toString())
                if (count < mSymptompsAdapter.ipmList!!.size) {
                    selectedIds.append(",")
                }
            }
        }
        // With nothing selected, the list stays editable and the confirm button is left as it was.
        if (selectedIds.isBlank()) {
            return
        }
        mSymptompsAdapter.setIsClickable(false)

        btnConfirmSymptoms.visibility = View.VISIBLE
        scrollToViewTop(btnConfirmSymptoms)
        // The listener captures this call's selectedIds and data. A later call installs a new
        // listener with fresh values.
        btnConfirmSymptoms.setOnClickListener {
            if (selectedIds.isNotEmpty()) {
                onSelectSymptomsOptionIds(data!!.uglenaId!!, selectedIds.toString())
            }
        }
    }

    // The 300 ms delay lets the layout pass that follows a visibility change run first, so
    // childView.top reflects the view's new position.
    private fun scrollToViewTop(childView: View) {
        nestedScrollView.postDelayed({
            nestedScrollView.smoothScrollTo(0, childView.top)
        }, 300)

    }

    // Same delayed scroll as scrollToViewTop, but it brings the view's bottom edge to the top of
    // the visible area.
    private fun scrollToViewBottom(childView: View) {
        nestedScrollView.postDelayed({
            nestedScrollView.smoothScrollTo(0, childView.bottom)
        }, 300)

    }

    // Scales quantity by 600 and then by severity: in full for HIGH, by half for MILD, and by a
    // quarter for anything else, including an empty level. With quantity 11, HIGH gives "6600",
    // MILD gives "3300.0" and anything else gives "1650.0", because the last two are Double
    // products.
    private fun getLossKg(quantity: Int, severityLevel: String): String {
        return when (severityLevel) {
            "HIGH" -> {
                (quantity * 600).toString()
            }
            "MILD" -> {
                (quantity * 0.5 * 600).toString()
            }
            else -> {
                (quantity * 0.25 * 600).toString()
            }
        }
    }

    // Checks the most advanced stage first. Earlier stages stay visible while later ones are open,
    // so testing them in a different order would unwind the wrong stage.
    override fun onBackPressed() {


        // From the result it returns to area entry and unlocks the inputs that getIPMItems froze.
        if (btnChooseAnother.isShown) {
            llRecommendation.visibility = View.GONE
            btnCalculate.visibility = View.VISIBLE
            btnChooseAnother.visibility = View.GONE
            rbInsideTunnel.isEnabled = true
            rbEmptyLand.isEnabled = true
            spRopaniBigga.isEnabled = true
            edtFirstValue.isEnabled = true
            edtSecondValue.isEnabled = true
            edtTunnelNumber.isEnabled = true
            scrollToViewBottom(btnCalculate)
        } else if (rgCropAreaType.isShown) {
            tvSelectCropType.visibility = View.GONE
            rgCropAreaType.visibility = View.GONE
            rgCropAreaType.clearCheck()
            btnCalculate.visibility = View.GONE
            btnCostAnalysis.visibility = View.VISIBLE
            llTunnel.visibility = View.GONE
            llInsideLand.visibility = View.GONE
            scrollToViewBottom(btnCostAnalysis)
        } else if (btnSolutions.isShown) {
            btnQuantity.visibility = View.VISIBLE
            tvQuantity.visibility = View.GONE
            rvQuantity.visibility = View.GONE
            btnSolutions.visibility = View.GONE
            scrollToViewBottom(btnQuantity)
        } else if (btnCostAnalysis.isShown) {
            // Setting the same adapter again makes the list bind its rows once more, so the
            // unlocked state shows.
            mControlMeasureAdapter.setIsClickable(true)
            rvQuantity.adapter = mControlMeasureAdapter
            btnSolutions.visibility = View.VISIBLE
            rvSolutions.visibility = View.GONE
            btnCostAnalysis.visibility = View.GONE
            scrollToViewBottom(btnSolutions)
        } else if (btnQuantity.isShown) {
            tvDisease.visibility = View.GONE
            btnConfirmSymptoms.visibility = View.VISIBLE
            btnQuantity.visibility = View.GONE
            scrollToViewBottom(btnConfirmSymptoms)
        } else if (btnConfirmSymptoms.isShown) {
            btnConfirmSymptoms.visibility = View.GONE
            mSymptompsAdapter.setIsClickable(true)
            // Reattached for the same reason as rvQuantity above, so the symptom rows become
            // tickable again.
            rvSymptoms.adapter = mSymptompsAdapter
            scrollToViewBottom(rvSymptoms)

        } else if (tvAfterSelectCrop.isShown) {
            rvSymptoms.visibility = View.GONE
            tvAfterSelectCrop.visibility = View.GONE
            // Back at the crop grid with no later stage visible, so the next back press leaves the
            // screen.
            mCropListAdapter.isClickable(true)
        } else {
            super.onBackPressed()
        }

    }
}
