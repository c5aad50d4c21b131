/*
 * Shows the dashboard's "More" tab, a menu of login/logout, feedback, trader-priority, profile,
 * about, FAQ and terms entries, and keeps the login label in step with stored state. onAttach
 * keeps the host DashBoardActivity, onCreateView inflates the layout and opens a Realm, and
 * onViewCreated finds the rows and attaches their click handlers. Each onResume refreshes the
 * package-subscription flag from the server and re-reads "IS_LOGIN". The login row's handler acts
 * on loginStatus, which onResume sets and the logout confirmation resets to 0.
 */
package com.torlatia.krishiguru.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import butterknife.ButterKnife

import com.torlatia.krishiguru.R
import com.torlatia.krishiguru.aboutUs.AboutUs
import com.torlatia.krishiguru.faq.FAQActivity
import com.torlatia.krishiguru.helpers.Alerts
import com.torlatia.krishiguru.helpers.SharedPreference
import com.torlatia.krishiguru.login.LoginActivity
import com.torlatia.krishiguru.realm.RealmController
import com.torlatia.krishiguru.retrofit.ApiClient
import com.torlatia.krishiguru.retrofit.ApiInterface
import com.torlatia.krishiguru.sendFeedback.SendFeedback
import com.torlatia.krishiguru.termsAndConditions.TermsAndConditions

import io.realm.Realm

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FragmentMore : Fragment() {
    lateinit var dashBoardActivity: DashBoardActivity
    lateinit var tvLogin: TextView
    var llLogin: LinearLayout? = null
    /**
     * 1 means logged in; onResume copies it from the "IS_LOGIN" preference and the login row
     * branches on it.
     */
    var loginStatus = 0
    var realm: Realm? = null
    var llFeedback: LinearLayout? = null
    var llChangePriority: LinearLayout? = null
    var llMyProfile: LinearLayout? = null
    var llAboutUs: LinearLayout? = null
    var llFaq: LinearLayout? = null
    var llDisclaimer: LinearLayout? = null
    /**
     * Lazy, so `activity` is read only on first use, after the fragment is attached rather than at
     * construction.
     */
    val sharedPreference by lazy { SharedPreference(activity) }
    val alerts by lazy { Alerts(activity) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_more, container, false)
        ButterKnife.bind(this, view)
        // Held for the whole view lifetime; the logout handler uses it to wipe every stored Realm
        // object.
        realm = RealmController.with(this).realm
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        llLogin = view.findViewById(R.id.ll_login)
        llFeedback = view.findViewById(R.id.ll_feedback)
        llChangePriority = view.findViewById(R.id.ll_change_priority)
        llMyProfile = view.findViewById(R.id.ll_my_profile)
        llAboutUs = view.findViewById(R.id.llAboutUs)
        llDisclaimer = view.findViewById(R.id.llDisclaimer)
        llFaq = view.findViewById(R.id.llFaq)
        tvLogin = view.findViewById(R.id.tvLogin)

        // When logged in, asks for confirmation before logging out; otherwise opens LoginActivity.
        llLogin!!.setOnClickListener {
            if (loginStatus == 1) {
                alerts.showConfirmationDialog("के तपाई लग आउट गर्न चाहनु हुन्छ ?", object : Alerts.OnConfirmationClickListener {
                    override fun onYesClicked() {
                        // Logout clears all preferences, resets the state and label, then deletes
                        // all Realm data inside a write transaction, which Realm needs for any
                        // write.
                        sharedPreference.clearData()
                        loginStatus = 0
                        tvLogin.text = resources.getString(R.string.login)
                        realm?.beginTransaction()
                        realm?.deleteAll()
                        realm?.commitTransaction()
                    }

                    override fun onNoClicked() {}
                }, 110)
            } else {
                val intent = Intent(activity, LoginActivity::class.java)
                intent.putExtra("is_from_login", true)
                // On return onResume runs again, re-reads "IS_LOGIN" and switches the label to log
                // out if login succeeded.
                startActivityForResult(intent, 1)
            }
        }

        llFeedback!!.setOnClickListener {
            val intent = Intent(activity, SendFeedback::class.java)
            intent.putExtra("is_from_login", true)
            startActivityForResult(intent, 1)
        }

        // The host activity handles the trader-type list.
        llChangePriority!!.setOnClickListener { dashBoardActivity.getTraderTypeList() }

        llMyProfile!!.setOnClickListener {
            // Reads the preference directly instead of loginStatus, so it sees the stored value
            // even before the next onResume.
            if (sharedPreference.getIntValues("IS_LOGIN") == 1) {
                dashBoardActivity.getUserProfile(true)
            } else {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        }
        llAboutUs!!.setOnClickListener {
            val intent = Intent(activity, AboutUs::class.java)
            intent.putExtra("is_from_login", true)
            startActivityForResult(intent, 1)
        }

        llFaq!!.setOnClickListener {
            val intent = Intent(activity, FAQActivity::class.java)
            intent.putExtra("is_from_login", true)
            startActivityForResult(intent, 1)
        }

        llDisclaimer!!.setOnClickListener {
            val intent = Intent(activity, TermsAndConditions::class.java)
            intent.putExtra("is_from_login", true)
            startActivityForResult(intent, 1)
        }
    }

    // this event is triggered once the fragment is associated with activity
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host must be a DashBoardActivity, or this cast throws ClassCastException.
        dashBoardActivity = context as DashBoardActivity
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the subscription flag is refreshed each time the tab becomes
        // visible.
        checkUserPackageSubscribed()
        loginStatus = sharedPreference.getIntValues("IS_LOGIN")
        // Only switches to the log-out text; the login text comes from the layout or from the
        // logout handler.
        if (loginStatus == 1) {
            tvLogin.text = resources.getString(R.string.log_out)
        }
    }

    private fun checkUserPackageSubscribed() {
        // A new ApiInterface proxy is created from the shared client on each call.
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val eligibility = apiInterface.checkUserEligible(
                sharedPreference.getIntValues("User_Id"), "YOUR_API_KEY")
        // The request runs on an IO thread and results arrive on the main thread. Status 1 stores
        // "1" and status 0 stores "0"; a null or other status leaves the old flag, and errors are
        // only printed.
        eligibility.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { response ->
                    if (response.code.status != null && response.code.status == 1) {
                        sharedPreference.setKeyValues("Has package subscribed", "1")
                    } else if (response.code.status != null && response.code.status == 0) {
                        sharedPreference.setKeyValues("Has package subscribed", "0")
                    }
                },
                { e ->
                    e.printStackTrace()
                }
        ) {
            println("supervisor list")
        }
    }
}
