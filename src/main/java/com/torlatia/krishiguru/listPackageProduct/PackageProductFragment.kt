/*
 * Shows the user's package products in a three-column grid, first from the Realm cache and then
 * from the server, and handles viewing, buying and unsubscribing them. onViewCreated sets up the
 * helpers, the adapter and the cached rows. onResume and pull-to-refresh call getPackages, which
 * replaces both the shared list and the Realm cache with the server data. Adapter callbacks open
 * an info dialog, a purchase dialog that leads to the chat screen or a web page, or a confirmation
 * that ends in unsubscribePackage. listPackageProducts is the one list that all these paths read
 * and change, and the Realm copy is kept in step with it.
 */
package com.torlatia.krishiguru.listPackageProduct

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.ButterKnife
import com.torlatia.krishiguru.R
import com.torlatia.krishiguru.chabBot.ChatBotActivity
import com.torlatia.krishiguru.helpers.Alerts
import com.torlatia.krishiguru.helpers.CustomProgressDialog
import com.torlatia.krishiguru.helpers.SharedPreference
import com.torlatia.krishiguru.packages.PackagesDialog
import com.torlatia.krishiguru.realm.RealmController
import com.torlatia.krishiguru.retrofit.ApiClient
import com.torlatia.krishiguru.retrofit.ApiInterface
import com.torlatia.krishiguru.webview.NcellWebViewActivity
import io.realm.Realm
import kotlinx.android.synthetic.main.notifications_list_activity.view.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Receives the adapter's row callbacks (click, buy, unsubscribe) through the listener registered
 * in onViewCreated.
 */
class PackageProductFragment : Fragment(), PackageProductAdapter.onItemCLickListener {

    /**
     * Set in init(). getPackages and unsubscribePackage read "User_Id" from it, and
     * unsubscribePackage writes the "Has package subscribed" flag as "0" or "1".
     */
    lateinit var sharedPreference: SharedPreference

    private var mAdapter: PackageProductAdapter? = null
    private var isLoading = false
    /**
     * The adapter is built with this same instance, so every later clear, add or isMyPackage
     * change acts on the data the adapter was given.
     */
    var listPackageProducts = ArrayList<PackageProduct>()

    private var isFromNotification = false

    private var total_count = 0
    lateinit var alerts: Alerts

    lateinit var pd: CustomProgressDialog
    private var realm: Realm? = null
    private var hasSetPackage = false
    // The package list requests, released with the view; onResume asks again.
    private val subscriptions = CompositeSubscription()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.notifications_list_activity, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        // Must run before anything else here: sharedPreference, realm and alerts are only assigned
        // in init(), and getPackages relies on them when onResume calls it after this method.
        init()
        listPackageProducts = ArrayList()
        // Three columns in vertical orientation.
        val llm = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        requireView().rvNotifications.layoutManager = llm
        listPackageProducts = ArrayList()

        mAdapter = PackageProductAdapter(requireActivity(), listPackageProducts)

        mAdapter!!.setListener(this)



        requireView().rvNotifications.adapter = mAdapter


        // Show the cached packages until the server responds
        val cachedProducts = realm!!.where(PackageProduct::class.java).findAll()
        // Each row is copied out of Realm, so the list holds plain objects that stay usable
        // outside a transaction. With an empty cache the loop never runs, and the empty-state text
        // keeps its layout visibility.
        for (packageProduct in cachedProducts) {
            listPackageProducts.add(realm!!.copyFromRealm(packageProduct) as PackageProduct)
            requireView().tvNoNotification.visibility = View.GONE
        }
        mAdapter!!.addAll(listPackageProducts)

        val swipeRefreshLayout = getView()?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)

        swipeRefreshLayout?.setOnRefreshListener {
            getPackages()
        }
    }

    private fun getPackages() {
        // The user id is sent as a string here, but as an int in unsubscribePackage.
        ApiClient.getClient().create(ApiInterface::class.java).getPackageProduct("YOUR_API_TOKEN", sharedPreference.getIntValues("User_Id").toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val swipeRefreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                    swipeRefreshLayout?.isRefreshing = false
                    // Any status other than 1 is treated as a failure: the server message is
                    // shown, and the list and cache are left as they were.
                    if (response.code.status != 1) {

                        alerts.showToastMsg(response.code.message)

                    } else {
                        // The whole PackageProduct table is wiped before the new rows are written,
                        // so products the server no longer returns also leave the cache. If data
                        // is empty, both the cache and the list end up empty.
                        realm?.executeTransaction { realm ->
                            realm.delete(PackageProduct::class.java)

                        }
                        listPackageProducts.clear()
                        listPackageProducts.addAll(response.data)
                        mAdapter?.addAll(listPackageProducts)

                        // Each product gets its own begin/commit pair, so a failure partway leaves
                        // the earlier rows already stored.
                        for (packageProduct in response.data) {
                            realm?.beginTransaction()
                            realm?.insertOrUpdate(packageProduct)
                            realm?.commitTransaction()
                            requireView().tvNoNotification.visibility = View.GONE
                        }

                        // A freshly paid package opens the chat directly
                        response.recent?.let {
                            // Only isPaid == 1 triggers the jump. It uses the same extras as the
                            // purchase path in showPackageDialiog. id!! throws if recent has no
                            // id.
                            if (it.isPaid == 1) {

                                val intent = Intent(activity, ChatBotActivity::class.java)
                                intent.putExtra("is_another", true)
                                intent.putExtra("package_id", it.id!!)
                                intent.putExtra("packageProductName", it.title)
                                intent.putExtra("validity", it.validDays)
                                startActivity(intent)
                            }
                        }

                    }

                }, { error -> //If there is error in request
                    alerts.showToastMsg("Could not connect to server. Please try again later.")

                    val swipeRefreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                    swipeRefreshLayout?.isRefreshing = false
                    error.printStackTrace()

                }) {
                    // Completion handler. It only logs.
                    println("supervisor list")
                }.also { subscriptions.add(it) }
    }

    private fun init() {
        sharedPreference = SharedPreference(activity)
        realm = RealmController.with(activity).realm
        alerts = Alerts(activity)
        pd = CustomProgressDialog(activity)
    }

    override fun onItemClicked(packageProduct: PackageProduct) {

        val dialog = DialogPackageInfo()

        val b = Bundle()
        // The argument keys must match what DialogPackageInfo reads. recurring!! throws if the
        // package has no recurring value.
        b.putString("packageName", packageProduct._package.name)
        b.putString("packageProductName", packageProduct.title)
        b.putString("subscribedDate", packageProduct._package.subscriptionDate)
        b.putString("expiryDate", packageProduct._package.expireDate)
        b.putBoolean("isRenewed", packageProduct._package.recurring!!)


        dialog.arguments = b
        dialog.show(fragmentManager!!, "dialog")
    }

    override fun onUnsubscribeClicked(packageId: Int, pos: Int) {

        alerts.showConfirmationDialog("के तपाई package unsubscribe गर्न चाहनु हुन्छ?\n", object : Alerts.OnConfirmationClickListener {
            override fun onYesClicked() {
                unsubscribePackage(packageId, pos)
            }

            override fun onNoClicked() {

            }
        }, 100)
    }

    override fun onNewPackageBuy(packageProduct: PackageProduct) {

        // When isUsaidData is 1, the product's message and logo are shown first, and the purchase
        // dialog opens only after the user taps Ok. Any other value skips straight to it.
        if (packageProduct.isUsaidData == 1) {
            alerts.informationDialogConfirmation(packageProduct.message, "Ok", object : Alerts.OnConfirmationClickListener {
                override fun onYesClicked() {
                    showPackageDialiog(packageProduct)
                }

                override fun onNoClicked() {

                }

            }, packageProduct.logo)
        } else {
            showPackageDialiog(packageProduct)
        }


    }

    fun showPackageDialiog(packageProduct: PackageProduct) {
        val dialog = PackagesDialog()

        // Called back by PackagesDialog with the chosen product id. Only the first row whose id
        // matches is marked as owned, and the loop stops there.
        dialog.setListener({ id, name, validity, data ->
            var i = 0
            for (listPackage in listPackageProducts) {
                if (listPackage.id == id) {
                    listPackageProducts[i].isMyPackage = true
                    break
                }
                i++
            }
            // With consent the chat opens at once. Otherwise the user is sent to data.redirect_url
            // in the web view.
            if (data.consent_ok) {
                mAdapter?.notifyDataSetChanged()
                val intent = Intent(activity, ChatBotActivity::class.java)
                intent.putExtra("is_another", true)
                intent.putExtra("package_id", id)
                intent.putExtra("packageProductName", name)
                intent.putExtra("validity", validity)
                startActivity(intent)
            } else {
                NcellWebViewActivity.start(activity!!, data.redirect_url)
            }

        })

        val b = Bundle()
        // id!! throws for a product without an id.
        b.putInt("packageProductId", packageProduct.id!!)
        b.putString("packageProductName", packageProduct.title)
        dialog.arguments = b
        dialog.show(fragmentManager!!, "dialog")
    }

    /**
     * pos must still index the same product in listPackageProducts when the response arrives,
     * because the success handler reads and writes that index three times.
     */
    private fun unsubscribePackage(packageId: Int, pos: Int) {
        ApiClient.getClient().create(ApiInterface::class.java).unsubscribe(
                packageId,
                sharedPreference.getIntValues("User_Id"),
                "YOUR_API_TOKEN"
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->

                    listPackageProducts[pos].isMyPackage = false
                    mAdapter!!.addAll(listPackageProducts)
                    // The flag is first reset to "0", then set back to "1" by the scan below. For
                    // example, with [true, false, true] after position 1 is cleared, the scan
                    // stops at index 2 and stores "1". isMyPackage!! throws on a null value.
                    sharedPreference.setKeyValues("Has package subscribed", "0")

                    // Still subscribed if any other package remains active
                    val size = listPackageProducts.size - 1
                    run {
                        var i = 0
                        while (i <= size) {
                            if (listPackageProducts[i].isMyPackage!!) {
                                sharedPreference.setKeyValues("Has package subscribed", "1")
                                break
                            }
                            i++
                        }
                    }

                    val packageProduct = listPackageProducts[pos]
                    packageProduct.isMyPackage = false

                    // The changed row is written back with copyToRealmOrUpdate, so the cache shows
                    // the cancelled subscription until the next refresh replaces it.
                    realm!!.beginTransaction()
                    realm!!.copyToRealmOrUpdate(packageProduct)
                    realm!!.commitTransaction()
                    alerts.showSuccess("${listPackageProducts[pos].title} Package unsubscribed successfully.")


                }, { error -> //If there is error in request
                    alerts.showErrorAlert("Could not connect to server. Please try again later.")
                    error.printStackTrace()

                }) {
                    println("supervisor list")
                }
    }

    override fun onDestroyView() {
        // clear() cancels the pending package requests, so their callbacks do not touch a view
        // that no longer exists. It also keeps the composite usable, so requests added after the
        // view is created again are not cancelled on arrival.
        subscriptions.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from the chat or web view reloads the list and the
        // cache from the server.
        getPackages()
    }
}
