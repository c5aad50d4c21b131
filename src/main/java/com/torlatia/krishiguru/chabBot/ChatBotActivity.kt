/*
 * Runs a scripted chat in which the user picks production types, technologies and subscription
 * titles from server lists, answers yes/no prompts and sends questions, optionally with a photo,
 * to an expert. Every message shown is also written to a local Realm table of ChatData rows, whose
 * ids are the largest stored id plus one and whose sync flag starts false; syncToServerChatHistory
 * uploads the unsynced rows and flags them once the server accepts them. onCreate first replays
 * the stored rows into the adapter, then getChatHistory fetches server rows and picks the dialog
 * step to resume. The adapter callbacks move the dialog forward, usually by showing a loading item
 * and calling one of the get… fetchers after a one-second Handler delay; those fetchers append the
 * server list to the chat and store it. The fields production_type_id, technology_id,
 * subscribedPackageId and mainPackageId carry the user's earlier choices into later requests.
 */
package com.torlatia.krishiguru.chabBot

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torlatia.krishiguru.R
import com.torlatia.krishiguru.chabBot.adapter.ChatBotAdapter
import com.torlatia.krishiguru.chabBot.adapter.ChatData
import com.torlatia.krishiguru.chabBot.adapter.DataToServer
import com.torlatia.krishiguru.chabBot.adapter.ProductionListAdapter
import com.torlatia.krishiguru.chabBot.adapter.TitleResponse
import com.torlatia.krishiguru.chabBot.model.ChatHistory
import com.torlatia.krishiguru.chabBot.model.NormalAnswer
import com.torlatia.krishiguru.chabBot.model.ProductionListResponse
import com.torlatia.krishiguru.chabBot.model.ProductionTechnologyResponse
import com.torlatia.krishiguru.helpers.Alerts
import com.torlatia.krishiguru.helpers.CustomProgressDialog
import com.torlatia.krishiguru.helpers.FileUtils
import com.torlatia.krishiguru.helpers.ImagePicker
import com.torlatia.krishiguru.helpers.SharedPreference
import com.torlatia.krishiguru.realm.RealmController
import com.torlatia.krishiguru.retrofit.ApiClient
import com.torlatia.krishiguru.retrofit.ApiInterface
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker
import com.treebo.internetavailabilitychecker.InternetConnectivityListener

import io.realm.Realm
import io.realm.RealmResults

import kotlinx.android.synthetic.main.activity_chat_bot.*

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.android.schedulers.AndroidSchedulers

/**
 * Implements the adapter's option and yes/no callbacks and the connectivity listener, so every tap
 * and every connectivity change is handled here; onCreate hands this activity to the adapter
 * through setListener and to the checker through addInternetConnectivityListener.
 */
class ChatBotActivity : AppCompatActivity(), ProductionListAdapter.onProductionOptionChooseListener, ChatBotAdapter.SaveListPreferences, InternetConnectivityListener {
    /**
     * Product name from the "packageProductName" extra; it is passed to the adapter and used in
     * the heading stamped on subscription titles.
     */
    private var packageProductName: String = ""
    /**
     * Two kinds of code live here. The String constants are ChatData.type values that decide how a
     * stored row's JSON is parsed: "1" is one NormalAnswer, and "2", "3" and "4" are lists of the
     * matching Datum class. The Int constants, plus the toInt() of TYPE_NORMAL_ANSWER and
     * TYPE_PRODUCTION_TYPE, are NormalAnswer.type values that onYesClicked and onNoClicked branch
     * on. Equal numbers in the two groups, such as "4" and 4, are unrelated.
     */
    companion object {
        const val TYPE_CONFIRMATION_BUY_PACKAGE = 4
        const val TYPE_NORMAL_ANSWER = "1"
        const val TYPE_PRODUCTION_TYPE = "2"
        const val TYPE_PRODUCTION_TECHNOLOGY = "3"
        const val TYPE_CONSIRMATION_ASK_QUESTION = 3
        const val TYPE_SUBSCRIPTION_TITLE = "4"
        const val TYPE_REASK_QUESTION = 5
        const val TYPE_ANSWER_SATISFIED = 6
    }

    /**
     * Package id sent with the titles and subscription-type requests. It comes from the
     * "PackageId" preference, is replaced by the "package_id" extra when the intent has extras,
     * and is replaced again in onSubscritionClicked.
     */
    var mainPackageId: Int = 0
    lateinit var sharedPreference: SharedPreference
    lateinit var mInternetAvailabilityChecker: InternetAvailabilityChecker
    /**
     * Sent with every expert question. It is set by the option, subscription and title callbacks
     * and by the answers to a re-ask prompt.
     */
    private var production_type_id: Int = 0
    /**
     * Sent only with image questions. It is set when a technology is chosen, when a subscription
     * succeeds and when getChatHistory resumes at a satisfaction prompt.
     */
    private var technology_id: Int = 0
    private var imageUri: Uri? = null
    /**
     * Path of the resized copy of the picked or captured photo. Null or empty means the next send
     * has no image, and the send handler sets it to empty after each send.
     */
    private var imageFile: String? = null
    /**
     * Rows read from Realm in onCreate; getChatHistory uses the timestamp of the last one in its
     * request.
     */
    private var realmList: RealmResults<ChatData>? = null
    /**
     * Validity from the intent (0 when absent); it is used only in the heading text of
     * subscription titles.
     */
    private var validity = 0
    var isConnected: Boolean = false
    /**
     * Set from the "is_another" extra. While it is true the dialog takes the unsubscribed path
     * even when the "Has package subscribed" preference is "1", and getSubscriptionType clears it
     * after a subscription succeeds.
     */
    var isAnother: Boolean = false
    val customProgressDialog by lazy { CustomProgressDialog(this) }
    private val gson: Gson by lazy { Gson() }
    /**
     * Created on first use. Every read and write in this class goes through this one instance,
     * including those inside Rx callbacks, because they are all observed on the main thread.
     */
    private val realm: Realm by lazy { RealmController.with(this).realm }
    /**
     * Sent as the package id with expert questions and used by the buy-package Yes to fetch
     * titles. It starts at 0 and is set to the chosen technology id in onProductionTitleChoose.
     */
    var subscribedPackageId: Int = 0
    val alerts by lazy { Alerts(this) }
    /**
     * The adapter's listItem is read and edited directly throughout this class. Its entries are
     * ChatHistory(timestamp, item), where item is a NormalAnswer or a list of Datum objects.
     * Several handlers replace listItem[size - 1] in place and then call notifyDataSetChanged
     * instead of adding a new entry.
     */
    val chatBotAdapter by lazy { ChatBotAdapter(this) }
    /**
     * Mirrors the checker's reports into the status views and into isConnected. isConnected gates
     * the five tap callbacks below: it starts false, so taps are ignored until a connection is
     * reported.
     */
    override fun onInternetConnectivityChanged(isIntConnected: Boolean) {
        if (!isIntConnected) {
            tvStatus.text = "Offline"
            ivStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.offline_indicator))
            tvNoInternet.visibility = View.VISIBLE
            isConnected = false
        } else {
            tvStatus.text = "Online"
            ivStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.online_indicator))
            tvNoInternet.visibility = View.GONE
            isConnected = true
        }
    }

    // Each branch stores the user's answer (over the stored prompt, or as a new row when the prompt
    // was never stored), then continues the dialog
    override fun onYesClicked(normalAnswer: NormalAnswer) {
        if (isConnected) {
            // The branch is chosen by the type of the prompt that the Yes belongs to: 5 is re-ask,
            // 6 is satisfaction, 3 is ask-an-expert, and any other type is treated as the
            // buy-package prompt. Prompts are shown with 1 as the third argument; a Yes stores
            // them with 2 and a No with 3.
            if (normalAnswer.type == TYPE_REASK_QUESTION) {
                val s = gson.toJson(NormalAnswer("के तपाइ " + normalAnswer.selectedTitle + " सम्बन्धि थप प्रश्न गर्न चाहनुहुन्छ ?", TYPE_REASK_QUESTION, 2, normalAnswer.subTypeId, null, null, null))
                // Reusing the id of the last stored row makes copyToRealmOrUpdate overwrite that
                // row instead of adding one, so the stored prompt now records the user's choice.
                // This relies on findAll().last() being the prompt just answered, and it throws
                // when nothing is stored yet. The rewritten row is stored unsynced, so the answer
                // is uploaded even when the prompt was already synced.
                val data = ChatData(realm.where(ChatData::class.java).findAll().last().id, "1", s, false)
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(data)
                realm.commitTransaction()
                // subTypeId carries the production type that the re-ask prompt was built for, so
                // later questions are filed under it. When it is null, the previous
                // production_type_id is kept.
                normalAnswer.subTypeId?.let {
                    production_type_id = it.toInt()
                }
                // The last list item is replaced rather than appended, so the answered prompt
                // takes the place of the live one.
                chatBotAdapter.listItem.set(chatBotAdapter.listItem.size - 1, ChatHistory(0, NormalAnswer("के तपाइ " + normalAnswer.selectedTitle + " सम्बन्धि थप प्रश्न गर्न चाहनुहुन्छ ?", TYPE_REASK_QUESTION, 2, normalAnswer.subTypeId, null, null, null)))
                chatBotAdapter.notifyDataSetChanged()
                // The message box stays hidden and unfocusable until a branch like this one
                // reaches the question step.
                editText.isFocusableInTouchMode = true
                editText.isFocusable = true
                rlEdittext.visibility = View.VISIBLE
                chatBotAdapter.add(NormalAnswer("तपाई अब आफ्नो प्रश्न राख्न सक्नुहुन्छ सक्नु हुन्छ |तपाइ अब आफ्नो जिज्ञासा तल देखाइएको म्यासेज बक्समा लेखेर पठाउनुहोस । आवश्यक्ता अनुसार जिज्ञासा सम्बन्धित फोटो पनि पठाउनु होला ।", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
                chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                chatBotAdapter.setClickedDisabled()
                val s1 = gson.toJson(NormalAnswer("तपाइ अब आफ्नो जिज्ञासा तल देखाइएको म्यासेज बक्समा लेखेर पठाउनुहोस । आवश्यक्ता अनुसार जिज्ञासा सम्बन्धित फोटो पनि पठाउनु होला ।", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
                // New ids are the largest stored id plus one, or 1 on an empty table; with ids 1
                // to 7 stored, this row gets 8. The query runs right before the write, so ids
                // handed out just above are counted.
                val maxId = realm.where(ChatData::class.java).max("id")
                val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                // The new row starts unsynced, like every other new row.
                val data1 = ChatData(nextId, "1", s1, false)
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(data1)
                realm.commitTransaction()
            } else if (normalAnswer.type == TYPE_ANSWER_SATISFIED) {
                val s = gson.toJson(NormalAnswer("कृषि गुरूकाे याे उत्तरबाट तपाइकाे जिज्ञासा समाधान भयाे ?", TYPE_ANSWER_SATISFIED, 2, normalAnswer.subTypeId, null, null, null))
                // This prompt is shown but never stored, so its answer is a new row rather than
                // a rewrite of whatever row was stored last (such as the expert's answer).
                val maxId = realm.where(ChatData::class.java).max("id")
                val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                val data = ChatData(nextId, "1", s, false)
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(data)
                realm.commitTransaction()
                // A satisfied user ends the session: saveAndClose adds the closing message, stores
                // it, syncs and finishes the activity three seconds later.
                chatBotAdapter.listItem.set(chatBotAdapter.listItem.size - 1, ChatHistory(0, NormalAnswer(" कृषि गुरूकाे याे उत्तरबाट तपाइकाे जिज्ञासा समाधान भयाे ?", TYPE_ANSWER_SATISFIED, 2, normalAnswer.subTypeId, null, null, null)))
                chatBotAdapter.notifyDataSetChanged()
                chatBotAdapter.addLoading()
                chatBotAdapter.setClickedDisabled()
                saveAndClose()
            } else if (normalAnswer.type == TYPE_CONSIRMATION_ASK_QUESTION) {
                val s = gson.toJson(NormalAnswer(" के तपाइ कृषि विज्ञलाइ प्रश्न सोध्न चाहनुहुन्छ?", TYPE_CONSIRMATION_ASK_QUESTION, 2, null, null, null, null))
                // This prompt is shown but never stored, so its answer is a new row rather than
                // a rewrite of whatever row was stored last (such as the expert's answer).
                val maxId = realm.where(ChatData::class.java).max("id")
                val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                val data = ChatData(nextId, "1", s, false)
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(data)
                realm.commitTransaction()
                chatBotAdapter.listItem.set(chatBotAdapter.listItem.size - 1, ChatHistory(0, NormalAnswer(" के तपाइ कृषि विज्ञलाइ प्रश्न सोध्न चाहनुहुन्छ?", TYPE_CONSIRMATION_ASK_QUESTION, 2, null, null, null, null)))
                chatBotAdapter.notifyDataSetChanged()
                // The loading item stays up until getProductionType's response removes it; the
                // one-second delay only paces the dialog.
                chatBotAdapter.addLoading()
                Handler().postDelayed({
                    getProductionType()
                }, 1000)
            } else {
                val s = gson.toJson(NormalAnswer("के तपाई यो प्याकेज किन्न चाहनुहुन्छ?", TYPE_CONSIRMATION_ASK_QUESTION, 2, null, null, null, null))
                // This overwrites the row stored with the buy-package prompt in
                // onProductionTitleChoose, which is the last stored row when the user answers
                // straight away. The titles are then fetched with subscribedPackageId, which is
                // the technology chosen there.
                val data = ChatData(realm.where(ChatData::class.java).findAll().last().id, "1", s, false)
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(data)
                realm.commitTransaction()
                chatBotAdapter.listItem.set(chatBotAdapter.listItem.size - 1, ChatHistory(0, NormalAnswer("के तपाई यो प्याकेज किन्न चाहनुहुन्छ?", TYPE_CONSIRMATION_ASK_QUESTION, 2, null, null, null, null)))
                chatBotAdapter.notifyDataSetChanged()
                chatBotAdapter.addLoading()
                Handler().postDelayed({
                    getSubscriptionTitles(subscribedPackageId)
                }, 1000)
            }
        }
    }

    /**
     * Mirrors onYesClicked for a No, storing the prompt with 3 as its third argument. A No to
     * ask-an-expert, re-ask or buy-package closes the session through saveAndClose. A No to the
     * satisfaction prompt instead offers a re-ask on the same topic.
     */
    override fun onNoClicked(normalAnswer: NormalAnswer) {
        if (isConnected) {
            if (normalAnswer.type == TYPE_CONSIRMATION_ASK_QUESTION) {
                val s = gson.toJson(NormalAnswer(" के तपाइ कृषि विज्ञलाइ प्रश्न सोध्न चाहनुहुन्छ?", TYPE_CONSIRMATION_ASK_QUESTION, 3, null, null, null, null))
                // This prompt is shown but never stored, so its answer is a new row rather than
                // a rewrite of whatever row was stored last (such as the expert's answer).
                val maxId = realm.where(ChatData::class.java).max("id")
                val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                val data = ChatData(nextId, "1", s, false)
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(data)
                realm.commitTransaction()
                chatBotAdapter.listItem.set(chatBotAdapter.listItem.size - 1, ChatHistory(0, NormalAnswer(" के तपाइ कृषि विज्ञलाइ प्रश्न सोध्न चाहनुहुन्छ?", TYPE_CONSIRMATION_ASK_QUESTION, 3, null, null, null, null)))
                chatBotAdapter.notifyDataSetChanged()
                saveAndClose()
            } else if (normalAnswer.type == TYPE_REASK_QUESTION) {
                val s = gson.toJson(NormalAnswer("के तपाइ " + normalAnswer.selectedTitle + " सम्बन्धि थप प्रश्न गर्न चाहनुहुन्छ ?", TYPE_REASK_QUESTION, 3, null, null, null, null))
                val data = ChatData(realm.where(ChatData::class.java).findAll().last().id, "1", s, false)
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(data)
                realm.commitTransaction()
                chatBotAdapter.listItem.set(chatBotAdapter.listItem.size - 1, ChatHistory(0, NormalAnswer("के तपाइ " + normalAnswer.selectedTitle + " सम्बन्धि थप प्रश्न गर्न चाहनुहुन्छ ?", TYPE_REASK_QUESTION, 3, null, null, null, null)))
                chatBotAdapter.notifyDataSetChanged()
                saveAndClose()
            } else if (normalAnswer.type == TYPE_ANSWER_SATISFIED) {
                // selectedTitle is kept in the stored answer so the re-ask prompt built below can
                // name the same topic.
                val answer = NormalAnswer("कृषि गुरूकाे याे उत्तरबाट तपाइकाे जिज्ञासा समाधान भयाे ?", TYPE_ANSWER_SATISFIED, 3, normalAnswer.subTypeId, null, null, normalAnswer.selectedTitle)
                val s = gson.toJson(answer)
                // This prompt is shown but never stored, so its answer is a new row rather than
                // a rewrite of whatever row was stored last (such as the expert's answer).
                val maxId = realm.where(ChatData::class.java).max("id")
                val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                val data = ChatData(nextId, "1", s, false)
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(data)
                realm.commitTransaction()
                chatBotAdapter.listItem.set(chatBotAdapter.listItem.size - 1, ChatHistory(0, NormalAnswer(" कृषि गुरूकाे याे उत्तरबाट तपाइकाे जिज्ञासा समाधान भयाे ?", TYPE_ANSWER_SATISFIED, 3, normalAnswer.subTypeId, null, null, normalAnswer.selectedTitle)))
                chatBotAdapter.notifyDataSetChanged()
                chatBotAdapter.addLoading()
                // After one second a re-ask prompt (type 5, third argument 1, same subTypeId and
                // title) is stored as a new row and written over the current last list item
                // instead of being appended.
                Handler().postDelayed({
                    val s1 = gson.toJson(NormalAnswer("के तपाइ " + normalAnswer.selectedTitle + " सम्बन्धि थप प्रश्न गर्न चाहनुहुन्छ ?", TYPE_REASK_QUESTION, 1, normalAnswer.subTypeId, null, null, normalAnswer.selectedTitle))
                    val maxId = realm.where(ChatData::class.java).max("id")
                    val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                    val data1 = ChatData(nextId, "1", s1, false)
                    // Precondition: a satisfaction prompt that reaches this branch carries a
                    // non-null subTypeId. A resumed one takes it from the stored ask-an-expert
                    // entry in getChatHistory.
                    production_type_id = normalAnswer.subTypeId!!
                    realm.beginTransaction()
                    realm.copyToRealmOrUpdate(data1)
                    realm.commitTransaction()
                    chatBotAdapter.listItem.set(chatBotAdapter.listItem.size - 1, ChatHistory(0, NormalAnswer("के तपाइ " + normalAnswer.selectedTitle + " सम्बन्धि थप प्रश्न गर्न चाहनुहुन्छ ?", TYPE_REASK_QUESTION, 1, normalAnswer.subTypeId, null, null, normalAnswer.selectedTitle)))
                    chatBotAdapter.notifyDataSetChanged()
                    chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                }, 1000)
            } else {
                val s = gson.toJson(NormalAnswer("के तपाई यो प्याकेज किन्न चाहनुहुन्छ?", TYPE_CONSIRMATION_ASK_QUESTION, 3, null, null, null, null))
                // Like the Yes branch, this overwrites the last stored row, here with the
                // buy-package prompt marked as declined.
                val data = ChatData(realm.where(ChatData::class.java).findAll().last().id, "1", s, false)
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(data)
                realm.commitTransaction()
                chatBotAdapter.listItem.set(chatBotAdapter.listItem.size - 1, ChatHistory(0, NormalAnswer("के तपाई यो प्याकेज किन्न चाहनुहुन्छ?", TYPE_CONSIRMATION_ASK_QUESTION, 3, null, null, null, null)))
                chatBotAdapter.notifyDataSetChanged()
                saveAndClose()
            }
        }
    }

    /**
     * Shows and stores a closing message, uploads the unsynced rows and finishes the activity
     * after 3000 ms, so the message can be read first. onDestroy then syncs once more and picks up
     * anything stored in between.
     */
    private fun saveAndClose() {
        chatBotAdapter.add(NormalAnswer("कृषि गुरु चलाउनु भाकोमा धन्यवाद ", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
        chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
        chatBotAdapter.setClickedDisabled()
        val s = gson.toJson(NormalAnswer("कृषि गुरु चलाउनु भाकोमा धन्यवाद  |", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
        val maxId = realm.where(ChatData::class.java).max("id")
        val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
        val data = ChatData(nextId, "1", s, false)
        realm.beginTransaction()
        realm.copyToRealmOrUpdate(data)
        realm.commitTransaction()
        syncToServerChatHistory()
        Handler().postDelayed({
            finish()
        }, 3000)

    }

    /**
     * Handles a tap on a subscription title. The title is echoed as a user message (NormalAnswer
     * type 2) and stored at once, while getSubscriptionType runs one second later. Because the
     * echo is stored before the request, its id is lower than any row the response adds.
     */
    override fun onSubscritionClicked(technologyId: Int, title: String, mainPackageId: Int, productionId: Int) {
        if (isConnected) {
            chatBotAdapter.add(NormalAnswer(title, TYPE_PRODUCTION_TYPE.toInt(), 0, null, null, null, null))
            chatBotAdapter.addLoading()
            // Both values come from the tapped title, so the subscription request and later
            // questions use that title's package and production type.
            this.mainPackageId = mainPackageId
            production_type_id = productionId
            Handler().postDelayed({
                getSubscriptionType(technologyId, title)
                chatBotAdapter.notifyDataSetChanged()
            }, 1000)
            val s = gson.toJson(NormalAnswer(title, TYPE_PRODUCTION_TYPE.toInt(), 0, null, null, null, null))
            val maxId = realm.where(ChatData::class.java).max("id")
            val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
            val data = ChatData(nextId, "1", s, false)
            realm.beginTransaction()
            realm.copyToRealmOrUpdate(data)
            realm.commitTransaction()
        }
    }

    /**
     * Handles a technology choice. Subscribed users who are not buying another package go straight
     * to the question step. Everyone else gets a buy-package prompt (NormalAnswer type 4, third
     * argument 1), whose Yes fetches subscription titles.
     */
    override fun onProductionTitleChoose(technology_id: Int, title: String) {
        if (isConnected) {
            chatBotAdapter.add(NormalAnswer(title, TYPE_PRODUCTION_TYPE.toInt(), 0, null, null, null, null))
            var s = gson.toJson(NormalAnswer(title, TYPE_PRODUCTION_TYPE.toInt(), 0, null, null, null, null))
            val maxId = realm.where(ChatData::class.java).max("id")
            val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
            var data = ChatData(nextId, "1", s, false)
            realm.beginTransaction()
            realm.copyToRealmOrUpdate(data)
            realm.commitTransaction()
            this.technology_id = technology_id
            chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
            // A "Has package subscribed" preference of "1" marks a subscribed user, but isAnother
            // set to true still forces the buy path.
            if (sharedPreference.getStringValues("Has package subscribed") == "1" && !isAnother) {
                editText.isFocusableInTouchMode = true
                editText.isFocusable = true
                rlEdittext.visibility = View.VISIBLE
                chatBotAdapter.add(NormalAnswer("तपाइ अब आफ्नो जिज्ञासा तल देखाइएको म्यासेज बक्समा लेखेर पठाउनुहोस । आवश्यक्ता अनुसार जिज्ञासा सम्बन्धित फोटो पनि पठाउनु होला ।", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
                chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                chatBotAdapter.setClickedDisabled()
                s = gson.toJson(NormalAnswer("तपाइ अब आफ्नो जिज्ञासा तल देखाइएको म्यासेज बक्समा लेखेर पठाउनुहोस । आवश्यक्ता अनुसार जिज्ञासा सम्बन्धित फोटो पनि पठाउनु होला ।", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
                val maxId1 = realm.where(ChatData::class.java).max("id")
                val nextId1: Int = if (maxId1 == null) 1 else maxId1.toInt() + 1
                data = ChatData(nextId1, "1", s, false)
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(data)
                realm.commitTransaction()
            } else {
                chatBotAdapter.add(NormalAnswer("के तपाई यो प्याकेज किन्न चाहनुहुन्छ?", TYPE_CONFIRMATION_BUY_PACKAGE, 1, null, null, null, null))
                chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                // The chosen technology id becomes the package id used by the buy-package Yes and
                // by expert questions.
                subscribedPackageId = this.technology_id
                s = gson.toJson(NormalAnswer("के तपाई यो प्याकेज किन्न चाहनुहुन्छ?", TYPE_CONFIRMATION_BUY_PACKAGE, 1, null, null, null, null))
                val maxId1 = realm.where(ChatData::class.java).max("id")
                val nextId1: Int = if (maxId1 == null) 1 else maxId1.toInt() + 1
                data = ChatData(nextId1, "1", s, false)
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(data)
                realm.commitTransaction()
            }
            // Uploads the two rows stored above right away instead of waiting for the next fetch.
            syncToServerChatHistory()
        }
    }

    /**
     * Handles a production-type choice. The user echo is stored immediately. After one second,
     * either the question step opens (subscribed and not isAnother) or the technologies for this
     * production type are fetched. The parameter shadows the field, hence the this. in the
     * assignment.
     */
    override fun onProductionOptionChoose(production_type_id: Int, title: String) {
        if (isConnected) {
            chatBotAdapter.add(NormalAnswer(title, TYPE_PRODUCTION_TYPE.toInt(), 0, null, null, null, null))
            var s = gson.toJson(NormalAnswer(title, TYPE_PRODUCTION_TYPE.toInt(), 0, null, null, null, null))
            val maxId = realm.where(ChatData::class.java).max("id")
            val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
            var data = ChatData(nextId, "1", s, false)
            realm.beginTransaction()
            realm.copyToRealmOrUpdate(data)
            realm.commitTransaction()
            this.production_type_id = production_type_id
            chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
            Handler().postDelayed({
                chatBotAdapter.notifyDataSetChanged()
                if (sharedPreference.getStringValues("Has package subscribed") == "1" && !isAnother) {
                    editText.isFocusableInTouchMode = true
                    editText.isFocusable = true
                    rlEdittext.visibility = View.VISIBLE
                    chatBotAdapter.add(NormalAnswer("तपाइ अब आफ्नो जिज्ञासा तल देखाइएको म्यासेज बक्समा लेखेर पठाउनुहोस । आवश्यक्ता अनुसार जिज्ञासा सम्बन्धित फोटो पनि पठाउनु होला ।", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
                    chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                    chatBotAdapter.setClickedDisabled()
                    s = gson.toJson(NormalAnswer("तपाइ अब आफ्नो जिज्ञासा तल देखाइएको म्यासेज बक्समा लेखेर पठाउनुहोस । आवश्यक्ता अनुसार जिज्ञासा सम्बन्धित फोटो पनि पठाउनु होला ।", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
                    val maxId1 = realm.where(ChatData::class.java).max("id")
                    val nextId1: Int = if (maxId1 == null) 1 else maxId1.toInt() + 1
                    data = ChatData(nextId1, "1", s, false)
                    realm.beginTransaction()
                    realm.copyToRealmOrUpdate(data)
                    realm.commitTransaction()
                } else {
                    getTechnologyList(production_type_id)
                }
            }, 1000)
        }
    }

    /**
     * Required by ChatBotAdapter.SaveListPreferences; every row is already written to Realm by the
     * handlers in this class.
     */
    override fun save(list: ArrayList<Any>) {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_bot)
        sharedPreference = SharedPreference(this)
        // The checker reports to onInternetConnectivityChanged; the listener is removed again in
        // onDestroy.
        mInternetAvailabilityChecker = InternetAvailabilityChecker.init(this)
        mInternetAvailabilityChecker.addInternetConnectivityListener(this)
        mainPackageId = sharedPreference.getIntValues("PackageId")
        // Bundle.getInt gives 0 and getBoolean gives false for missing keys, so any extras at all
        // replace mainPackageId, with 0 when "package_id" is absent.
        if (intent.extras != null) {
            isAnother = intent.extras!!.getBoolean("is_another")
            mainPackageId = intent.extras!!.getInt("package_id")
            packageProductName = intent.getStringExtra("packageProductName").toString()
            validity = intent.getIntExtra("validity", 0)
        }
        rvBot.setLayoutManager(LinearLayoutManager(this))
        rvBot.setAdapter(chatBotAdapter)
        rvBot.itemAnimator?.addDuration = 100
        rvBot.itemAnimator?.changeDuration = 50
        // packageProductName is passed here, so this call has to follow the reading of the extras
        // above.
        chatBotAdapter.setListener(this, packageProductName)
        // The greeting is always item 0 and is never stored. That is why getChatHistory needs more
        // than two items before it treats the chat as having history.
        chatBotAdapter.add(NormalAnswer("नमस्ते " + sharedPreference.getStringValues("Username") + "जी, कृषि गुरुमा तपाइलाई स्वागत छ.", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
        try {
            // Restore the locally stored conversation
            realmList = realm.where(ChatData::class.java).findAll()
            realmList?.let {
                for (data in it) {
                    // The row type selects the Gson target. "1" is a single NormalAnswer; "2", "3"
                    // and "4" are lists of the matching Datum classes, parsed through a TypeToken
                    // so the element type survives erasure. Rows of any other type are skipped,
                    // and any exception silently abandons the rest of the replay.
                    if (data.type == TYPE_NORMAL_ANSWER) {
                        val item = gson.fromJson(data.data, NormalAnswer::class.java)
                        chatBotAdapter.listItem.add(ChatHistory(data.timestamp, item))
                    } else if (data.type == TYPE_PRODUCTION_TYPE) {
                        val dataType = object : TypeToken<ArrayList<ProductionListResponse.Datum?>?>() {}.type
                        val item = gson.fromJson<Any>(data.data, dataType) as ArrayList<*>
                        chatBotAdapter.listItem.add(ChatHistory(data.timestamp, item))
                    } else if (data.type == TYPE_PRODUCTION_TECHNOLOGY) {
                        val dataType = object : TypeToken<ArrayList<ProductionTechnologyResponse.Datum?>?>() {}.type
                        val item = gson.fromJson<Any>(data.data, dataType) as ArrayList<*>
                        chatBotAdapter.listItem.add(ChatHistory(data.timestamp, item))
                    } else if (data.type == TYPE_SUBSCRIPTION_TITLE) {
                        val dataType = object : TypeToken<ArrayList<TitleResponse.Datum?>?>() {}.type
                        val item = gson.fromJson<Any>(data.data, dataType) as ArrayList<*>
                        chatBotAdapter.listItem.add(ChatHistory(data.timestamp, item))
                    }

                }
                rvBot.scrollToPosition(chatBotAdapter.listItem.size - 1)
            }
        } catch (e: Exception) {
        }
        // Runs after the replay so the history request can use the timestamp of the last stored
        // row.
        getChatHistory()
        iv_back.setOnClickListener { view: View? -> onBackPressed() }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val s = editText.text
                // The send button is visible only while the box holds non-blank text.
                if (s == null || s.isBlank()) {
                    img_send.visibility = View.GONE
                } else {
                    img_send.visibility = View.VISIBLE
                }
            }
        })
        // The question appears at once with the current imageFile as its local image, and the
        // request goes out one second later.
        img_send.setOnClickListener { view: View? ->

            chatBotAdapter.add(NormalAnswer(editText.text.toString(), TYPE_PRODUCTION_TYPE.toInt(), 0, null, imageFile, null, null))
            chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
            chatBotAdapter.addLoading()
            Handler().postDelayed({
                // TextUtils.isEmpty is true for both null and "", so both "no photo picked yet"
                // and "photo already sent" take the text-only path.
                if (TextUtils.isEmpty(imageFile)) {
                    askToExpert(editText.text.toString())
                } else {
                    askToExpertWithImage(editText.text.toString())
                }
                // Clearing comes after the ask call, which has already read the text and built the
                // image part from imageFile. Moving these lines above the call would send an empty
                // question with no image.
                editText.setText("")
                ivImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_camera_kirsi))
                imageFile = ""
            }, 1000)

        }
        // Every insertion scrolls to the end, so new messages stay in view.
        chatBotAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                rvBot.smoothScrollToPosition(chatBotAdapter.itemCount)
            }
        })
        ivImage.setOnClickListener { showFileChooser() }
    }

    /**
     * On Android 6 and later, both storage-read and camera permissions must be granted first. If
     * either is missing, both are requested with code 1002 and the chooser opens from
     * onRequestPermissionsResult instead. Request code 1009 marks the chooser's result for
     * onActivityResult.
     */
    private fun showFileChooser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 1002)
                return
            }
        }
        startActivityForResult(ImagePicker.getPickImageChooserIntent(this), 1009)
    }

    /**
     * Opens the chooser only when the first two results are both granted, matching the two
     * permissions requested together in showFileChooser.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(ImagePicker.getPickImageChooserIntent(this), 1009)
        }
    }

    /**
     * A chooser result with no data URI is a camera capture read from ImagePicker's output file;
     * otherwise it is a gallery pick. In both cases the image goes through getThumbnail with 1080
     * and is written to a new file, and that file's path goes into imageFile, so the upload uses
     * the copy and not the source.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            if (data == null || data.data == null) {
                // Picture taken with the camera
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android 7 on, the capture path comes from ImagePicker.getImage instead
                    // of outputFileUri.
                    imageFile = ImagePicker.getImage.absolutePath
                } else {
                    imageFile = ImagePicker.outputFileUri.path
                }
                imageFile = FileUtils.getThumbnail(this, Uri.fromFile(File(imageFile)), 1080)
                        .run { FileUtils.storeBitmapToFile(this, this@ChatBotActivity) }
                ivImage.setImageURI(Uri.fromFile(File(imageFile)))
            } else {
                imageUri = data.data
                ivImage.setImageURI(imageUri)
                // On IOException imageFile keeps its previous value, although the preview already
                // shows the new picture.
                try {
                    imageFile = FileUtils.getThumbnail(this, imageUri, 1080)
                            .run { FileUtils.storeBitmapToFile(this, this@ChatBotActivity) }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Fetches the server's history rows for this user, appends them after the replayed local rows,
     * writes each one to Realm, and then picks where to resume from the last list item. The
     * progress dialog is hidden on every outcome.
     */
    private fun getChatHistory() {
        customProgressDialog.showpd(resources.getString(R.string.please_wait))
        // With nothing stored the request carries 1; otherwise it carries the last stored row's
        // timestamp.
        var lastTimestamp: Long = 1
        if (realmList != null && realmList!!.size > 0) {
            lastTimestamp = realmList!![realmList!!.size - 1]!!.timestamp
        }
        val apiInterface = ApiClient.getClient()!!.create(ApiInterface::class.java)
        apiInterface.getChatHistory(sharedPreference.getIntValues("User_Id"), "YOUR_API_KEY", lastTimestamp)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.code == 200) {
                        customProgressDialog.hidepd()
                        // Parsed the same way as the replay in onCreate. Each datum goes through
                        // copyToRealmOrUpdate, so a row whose id is already stored is overwritten
                        // with the server's copy.
                        for (datum in result.data.histories) {
                            if (datum.type == TYPE_NORMAL_ANSWER) {
                                val data = gson.fromJson(datum.data, NormalAnswer::class.java)
                                chatBotAdapter.listItem.add(ChatHistory(datum.timestamp, data))
                            } else if (datum.type == TYPE_PRODUCTION_TYPE) {
                                val dataType = object : TypeToken<ArrayList<ProductionListResponse.Datum?>?>() {}.type
                                val data = gson.fromJson<Any>(datum.data, dataType) as ArrayList<*>
                                chatBotAdapter.listItem.add(ChatHistory(datum.timestamp, data))
                            } else if (datum.type == TYPE_PRODUCTION_TECHNOLOGY) {
                                val dataType = object : TypeToken<ArrayList<ProductionTechnologyResponse.Datum?>?>() {}.type
                                val data = gson.fromJson<Any>(datum.data, dataType) as ArrayList<*>
                                chatBotAdapter.listItem.add(ChatHistory(datum.timestamp, data))
                            } else if (datum.type == TYPE_SUBSCRIPTION_TITLE) {
                                val dataType = object : TypeToken<ArrayList<TitleResponse.Datum?>?>() {}.type
                                val data = gson.fromJson<Any>(datum.data, dataType) as ArrayList<*>
                                chatBotAdapter.listItem.add(ChatHistory(datum.timestamp, data))
                            }
                            realm.beginTransaction()
                            realm.copyToRealmOrUpdate(datum)
                            realm.commitTransaction()
                        }
                        // Resuming needs the greeting plus at least two rows; for example,
                        // greeting, production-type list and the user's pick make 3 items.
                        if (chatBotAdapter.listItem != null && chatBotAdapter.listItem.size > 2) {
                            chatBotAdapter.notifyDataSetChanged()
                            rvBot.scrollToPosition(chatBotAdapter.listItem.size - 1)
                            // Resume the dialog from the last shown item
                            if (chatBotAdapter.listItem[chatBotAdapter.listItem.size - 1].item is List<*>) {
                                // A list as the last item (production types, technologies or
                                // titles) means the user stopped at a choice. Unsubscribed users,
                                // and users buying another package, get the titles again;
                                // subscribed users just see the list and can tap it.
                                if (sharedPreference.getStringValues("Has package subscribed") != "1" || isAnother) {
                                    chatBotAdapter.addLoading()
                                    Handler().postDelayed({

                                        getSubscriptionTitles(mainPackageId)
                                    }, 1000)
                                }
                            } else if (chatBotAdapter.listItem[chatBotAdapter.listItem.size - 1].item is NormalAnswer) {
                                val data = chatBotAdapter.listItem[chatBotAdapter.listItem.size - 1].item as NormalAnswer
                                // A stored ask-an-expert entry that carries subTypeId leads to the
                                // satisfaction prompt for that subTypeId and title, and
                                // technology_id is restored from it.
                                if (data.type == TYPE_CONSIRMATION_ASK_QUESTION && data.subTypeId != null) {
                                    chatBotAdapter.add(NormalAnswer("कृषि गुरूकाे याे उत्तरबाट तपाइकाे जिज्ञासा समाधान भयाे ?", TYPE_ANSWER_SATISFIED, 1, data.subTypeId, null, null, data.selectedTitle))
                                    chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                                    technology_id = data.subTypeId!!
                                } else if (data.type == TYPE_CONFIRMATION_BUY_PACKAGE && data.subTypeId != null) {
                                    chatBotAdapter.addLoading()
                                    Handler().postDelayed({
                                        getProductionType()
                                    }, 1000)
                                } else {
                                    // In all other cases, subscribed users are welcomed back with
                                    // an ask-an-expert prompt (type 3, third argument 0), whose
                                    // Yes fetches production types and whose No closes the
                                    // session. Other users get the titles again.
                                    if (sharedPreference.getStringValues("Has package subscribed") == "1" && !isAnother) {
                                        chatBotAdapter.add(NormalAnswer(("Welcome back " + sharedPreference.getStringValues("Username") + "जी!  के तपाइ कृषि विज्ञलाइ प्रश्न सोध्न चाहनुहुन्छ?"), TYPE_CONSIRMATION_ASK_QUESTION, 0, null, null, null, null))
                                        chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                                    } else {
                                        chatBotAdapter.addLoading()
                                        Handler().postDelayed({
                                            getSubscriptionTitles(mainPackageId)
                                        }, 1000)
                                    }
                                }
                            } else {
                                if (sharedPreference.getStringValues("Has package subscribed") == "1" && !isAnother) {
                                    chatBotAdapter.add(NormalAnswer(("Welcome back " + sharedPreference.getStringValues("Username") + "जी! के तपाइ कृषि विज्ञलाइ प्रश्न सोध्न चाहनुहुन्छ?"), TYPE_CONSIRMATION_ASK_QUESTION, 0, null, null, null, null))
                                    chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                                } else {
                                    chatBotAdapter.addLoading()
                                    Handler().postDelayed({
                                        getSubscriptionTitles(mainPackageId)
                                    }, 1000)
                                }
                            }
                        } else {
                            // Two items or fewer means at most the greeting and one row, so the
                            // dialog starts over from the subscription titles.
                            Handler().postDelayed({
                                getSubscriptionTitles(mainPackageId)
                            }, 1000)
                        }
                    } else {
                        customProgressDialog.hidepd()
                        alerts.showErrorAlert(result.message)
                    }
                }, { error ->
                    alerts.showErrorAlert("Could not connect to server. Please try again later.")
                    customProgressDialog.hidepd()
                    error.printStackTrace()
                }) { println("supervisor list") }
        // Runs as soon as the request is subscribed, so it uploads only rows already stored; rows
        // written by the response callback wait for a later sync.
        syncToServerChatHistory()
    }


    /**
     * Sends a text question with subscribedPackageId, the user id and production_type_id. Only on
     * status 1 are the question and an acknowledgement message stored; on other statuses the
     * server's message is shown and nothing is stored. The trailing sync runs before the response
     * arrives, so these rows go up with a later sync.
     */
    private fun askToExpert(question: String) {
        val apiInterface = ApiClient.getClient()!!.create(ApiInterface::class.java)
        apiInterface.askToExpert(subscribedPackageId, "YOUR_API_KEY", sharedPreference.getIntValues("User_Id"), production_type_id, question)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ askQuestionResponse ->
                    chatBotAdapter.removeLoading()
                    if (askQuestionResponse.code.status == 1) {
                        // The question row is written only after the server accepts it, so a
                        // rejected question stays in this session's list but not in Realm.
                        var s = gson.toJson(NormalAnswer(question, TYPE_PRODUCTION_TYPE.toInt(), 0, null, imageFile, null, null))
                        val maxId = realm.where(ChatData::class.java).max("id")
                        val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                        var data = ChatData(nextId, "1", s, false)
                        realm.beginTransaction()
                        realm.copyToRealmOrUpdate(data)
                        realm.commitTransaction()
                        chatBotAdapter.add(NormalAnswer("तपाइकाे प्रश्नकाे उत्तर ढिलाेमा २४ घण्टाभित्र प्राप्त हुनेछ, धन्यवाद ।"))
                        chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                        s = gson.toJson(NormalAnswer("तपाइकाे प्रश्नकाे उत्तर ढिलाेमा २४ घण्टाभित्र प्राप्त हुनेछ, धन्यवाद ।"))
                        val maxId1 = realm.where(ChatData::class.java).max("id")
                        val nextId1: Int = if (maxId1 == null) 1 else maxId1.toInt() + 1
                        data = ChatData(nextId1, "1", s, false)
                        realm.beginTransaction()
                        realm.copyToRealmOrUpdate(data)
                        realm.commitTransaction()
                    } else {
                        alerts.showErrorAlert(askQuestionResponse.code.message)
                    }
                }, { error ->
                    alerts.showErrorAlert("Could not connect to server. Please try again later.")
                    chatBotAdapter.removeLoading()
                    chatBotAdapter.removeLoading()
                    error.printStackTrace()
                }) { println("supervisor list") }
        syncToServerChatHistory()
    }

    /**
     * Multipart form of askToExpert that also sends technology_id and the photo as the part named
     * "image". The numeric parts are the decimal text of the ids.
     */
    private fun askToExpertWithImage(ques: String) {
        var s: String
        val question = RequestBody.create(MediaType.parse("multipart/form-data"), ques)
        val userId = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPreference.getIntValues("User_Id").toString() + "")
        val productionTypeID = RequestBody.create(MediaType.parse("multipart/form-data"), production_type_id.toString() + "")
        val techID = RequestBody.create(MediaType.parse("multipart/form-data"), technology_id.toString() + "")
        // The file part is built from imageFile at call time, before the send handler resets it.
        val file = File(imageFile)
        val requestFile = RequestBody.create(MediaType.parse("video/*"), file)
        val image = MultipartBody.Part.createFormData("image", file.name, requestFile)
        val apiInterface = ApiClient.getClient()!!.create(ApiInterface::class.java)
        apiInterface.askToExpertWithImage(subscribedPackageId, "YOUR_API_KEY", userId, productionTypeID, techID, question, image)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ askQuestionResponse ->
                    chatBotAdapter.removeLoading()
                    if (askQuestionResponse.code.status == 1) {
                        // The stored question names the image by the path the server returns
                        // rather than by the local file; when the response has no data, the image
                        // field is null.
                        s = gson.toJson(NormalAnswer(ques, TYPE_PRODUCTION_TYPE.toInt(), 0, null, null, askQuestionResponse.data?.image, null))
                        val maxId = realm.where(ChatData::class.java).max("id")
                        val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                        var data = ChatData(nextId, "1", s, false)
                        realm.beginTransaction()
                        realm.copyToRealmOrUpdate(data)
                        realm.commitTransaction()
                        chatBotAdapter.add(NormalAnswer("तपाइकाे प्रश्नकाे उत्तर ढिलाेमा २४ घण्टाभित्र प्राप्त हुनेछ, धन्यवाद ।"))
                        chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                        s = gson.toJson(NormalAnswer("तपाइकाे प्रश्नकाे उत्तर ढिलाेमा २४ घण्टाभित्र प्राप्त हुनेछ, धन्यवाद ।"))
                        val maxId1 = realm.where(ChatData::class.java).max("id")
                        var nextId1 = 1
                        // Same id rule as elsewhere, written with let: 1 on an empty table,
                        // otherwise the largest id plus one.
                        maxId1?.let { nextId1 = 1 + it.toInt() }
                        data = ChatData(nextId1, "1", s, false)
                        realm.beginTransaction()
                        realm.copyToRealmOrUpdate(data)
                        realm.commitTransaction()
                    } else {
                        alerts.showErrorAlert(askQuestionResponse.code.message)
                    }
                }, { error ->
                    alerts.showErrorAlert("Could not connect to server. Please try again later.")
                    chatBotAdapter.removeLoading()
                    chatBotAdapter.removeLoading()
                    error.printStackTrace()
                }) { println("supervisor list") }
        syncToServerChatHistory()
    }

    /**
     * Fetches the production types, appends them as one list item and stores them as a type "2"
     * row, so onCreate and getChatHistory can rebuild the list later. Both callbacks start with
     * removeLoading, matching the loading item that callers put up before the delayed call.
     */
    fun getProductionType() {

        val apiInterface = ApiClient.getClient()!!.create(ApiInterface::class.java)
        apiInterface.getProductionTechnology("YOUR_API_KEY")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    chatBotAdapter.removeLoading()
                    if (result.code.status == 1) {
                        chatBotAdapter.add(result.data)
                        val s = gson.toJson(result.data)
                        val maxId = realm.where(ChatData::class.java).max("id")
                        val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                        val data = ChatData(nextId, TYPE_PRODUCTION_TYPE, s, false)
                        realm.beginTransaction()
                        realm.copyToRealmOrUpdate(data)
                        realm.commitTransaction()
                    } else {
                        alerts.showErrorAlert(result.code.message)
                    }
                }, { error ->
                    alerts.showErrorAlert("Could not connect to server. Please try again later.")
                    chatBotAdapter.removeLoading()
                    error.printStackTrace()
                }) { println("supervisor list") }
        syncToServerChatHistory()
    }

    /**
     * Fetches the subscription titles for mainPackageId. Each Datum is given a heading built from
     * validity and packageProductName, plus the productionId argument and mainPackageId, and the
     * list is stored as a type "4" row with those values included. An empty list shows an
     * ask-an-expert prompt instead, which is not stored.
     */
    fun getSubscriptionTitles(productionId: Int) {
        val apiInterface = ApiClient.getClient()!!.create(ApiInterface::class.java)
        apiInterface.getTitles(mainPackageId, "YOUR_API_KEY", sharedPreference.getIntValues("User_Id"))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    chatBotAdapter.removeLoading()
                    if (result.code.status == 1) {
                        if (result.data.size > 0) {
                            for (datum in result.data ) {
                                // The heading embeds the validity number and product name; with
                                // validity 30, the text contains 30 between its fixed parts.
                                datum.mainTitle = "तपाइले "+validity+" दिने "+packageProductName+" को प्याकेज छान्नुभएको छ । यो सम्बन्धि कुन विषयको SMS प्राप्त गर्न चाहनुहुन्छ ?"
                                datum.productionId = productionId
                                datum.mainPackageId =  mainPackageId
                            }
                            chatBotAdapter.add(result.data)
                            // production_type_id follows the argument, so after
                            // getSubscriptionTitles(subscribedPackageId) later questions are filed
                            // under the technology id chosen in onProductionTitleChoose.
                            production_type_id = productionId
                            chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                            val s = gson.toJson(result.data)
                            val maxId = realm.where(ChatData::class.java).max("id")
                            val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                            val data = ChatData(nextId, TYPE_SUBSCRIPTION_TITLE, s, false)
                            realm.beginTransaction()
                            realm.copyToRealmOrUpdate(data)
                            realm.commitTransaction()
                        } else {
                            // Shown only, never stored; whichever answer the user gives is stored
                            // as a new row by onYesClicked or onNoClicked.
                            chatBotAdapter.add(NormalAnswer(" के तपाइ कृषि विज्ञलाइ प्रश्न सोध्न चाहनुहुन्छ?", TYPE_CONSIRMATION_ASK_QUESTION, 0, null, null, null, null))
                            chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                        }
                    } else {
                        alerts.showErrorAlert(result.code.message)
                    }
                }, { error ->
                    alerts.showErrorAlert("Could not connect to server. Please try again later.")
                    chatBotAdapter.removeLoading()
                    error.printStackTrace()
                }) { println("supervisor list") }
        syncToServerChatHistory()
    }

    /**
     * Subscribes the user to a title. On status 1 the success message is stored, then a timed
     * chain runs. After 2 s a second message appears; after 2 more s it is stored; after 1 more s
     * production types are fetched, the subscribed preference is set to "1" and isAnother is
     * cleared, about five seconds after the response.
     */
    fun getSubscriptionType(technologyId: Int, title: String) {
        val apiInterface = ApiClient.getClient()!!.create(ApiInterface::class.java)
        apiInterface.getSubscriptionType(technologyId, "YOUR_API_KEY", sharedPreference.getIntValues("User_Id"), mainPackageId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    chatBotAdapter.removeLoading()
                    if (result.code.status == 1) {
                        technology_id = technologyId
                        chatBotAdapter.add(NormalAnswer("धन्यबाद अब तपाइले $title विषयमा त्यो अबधिभर SMS प्राप्त गर्नुहुनेछ । त्यो अवधिभर तपाइले कृषि गुरू सग प्रश्न सोधी परामर्श लिन सक्नुहुनेछ ।", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
                        var s = gson.toJson(NormalAnswer("धन्यबाद अब तपाइले $title विषयमा त्यो अबधिभर SMS प्राप्त गर्नुहुनेछ । त्यो अवधिभर तपाइले कृषि गुरू सग प्रश्न सोधी परामर्श लिन सक्नुहुनेछ ।", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
                        val maxId = realm.where(ChatData::class.java).max("id")
                        val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                        var data = ChatData(nextId, "1", s, false)
                        realm.beginTransaction()
                        realm.copyToRealmOrUpdate(data)
                        realm.commitTransaction()
                        // Each pause shows a loading item, and the next step removes it.
                        chatBotAdapter.addLoading()
                        Handler().postDelayed({
                            chatBotAdapter.removeLoading()
                            chatBotAdapter.add(NormalAnswer("तपाई अब कृषि विशेषज्ञ सित कुराकानी गर्न सक्नु हुन्छ |", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
                            chatBotAdapter.addLoading()
                            Handler().postDelayed({
                                s = gson.toJson(NormalAnswer("तपाई अब कृषि विशेषज्ञ सित कुराकानी गर्न सक्नु हुन्छ |", TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
                                val maxId = realm.where(ChatData::class.java).max("id")
                                val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                                data = ChatData(nextId, "1", s, false)
                                realm.beginTransaction()
                                realm.copyToRealmOrUpdate(data)
                                realm.commitTransaction()
                                chatBotAdapter.removeLoading()
                                chatBotAdapter.addLoading()
                                Handler().postDelayed({

                                    getProductionType()
                                    // Setting the preference after the fetch is started makes
                                    // later choices on this screen take the subscribed path.
                                    sharedPreference.setKeyValues("Has package subscribed", "1")
                                    isAnother = false
                                }, 1000)
                            }, 2000)
                        }, 2000)
                    } else {
                        // A rejected subscription is shown and stored as an ordinary chat message
                        // carrying the server's text, which is empty when the message is null.
                        chatBotAdapter.add(NormalAnswer(result.code.message.orEmpty(), TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
                        chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                        val s = gson.toJson(NormalAnswer(result.code.message.orEmpty(), TYPE_NORMAL_ANSWER.toInt(), 0, null, null, null, null))
                        val maxId = realm.where(ChatData::class.java).max("id")
                        val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                        val data = ChatData(nextId, "1", s, false)
                        realm.beginTransaction()
                        realm.copyToRealmOrUpdate(data)
                        realm.commitTransaction()
                    }
                }, { error ->
                    alerts.showErrorAlert("Could not connect to server. Please try again later.")
                    chatBotAdapter.removeLoading()
                    error.printStackTrace()
                }) { println("supervisor list") }
        syncToServerChatHistory()
    }

    /**
     * Fetches the technologies for a production type, appends them and stores them as a type "3"
     * row.
     */
    fun getTechnologyList(productionTypeId: Int) {
        val apiInterface = ApiClient.getClient()!!.create(ApiInterface::class.java)
        apiInterface.getTechnology(productionTypeId, "YOUR_API_KEY")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    chatBotAdapter.removeLoading()
                    if (result.code.status == 1) {
                        chatBotAdapter.add(result.data)
                        chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                        val s = gson.toJson(result.data)
                        val maxId = realm.where(ChatData::class.java).max("id")
                        val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                        val data = ChatData(nextId, TYPE_PRODUCTION_TECHNOLOGY, s, false)
                        realm.beginTransaction()
                        realm.copyToRealmOrUpdate(data)
                        realm.commitTransaction()
                    } else {
                        alerts.showErrorAlert(result.code.message)
                    }
                }, { error ->
                    alerts.showErrorAlert("Could not connect to server. Please try again later.")
                    chatBotAdapter.removeLoading()
                    error.printStackTrace()
                }) { println("supervisor list") }
        syncToServerChatHistory()
    }

    /**
     * Same flow as getTechnologyList against the getTechnologyAsk endpoint. Its result is also
     * stored as a type "3" row, so on replay it is parsed as ProductionTechnologyResponse.Datum.
     */
    fun getTechnologyAskList(productionTypeId: Int) {
        val apiInterface = ApiClient.getClient()!!.create(ApiInterface::class.java)
        apiInterface.getTechnologyAsk(productionTypeId, "YOUR_API_KEY")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    chatBotAdapter.removeLoading()
                    if (result.code.status == 1) {
                        chatBotAdapter.add(result.data)
                        chatBotAdapter.notifyItemInserted(chatBotAdapter.listItem.size - 1)
                        val s = gson.toJson(result.data)
                        val maxId = realm.where(ChatData::class.java).max("id")
                        val nextId: Int = if (maxId == null) 1 else maxId.toInt() + 1
                        val data = ChatData(nextId, TYPE_PRODUCTION_TECHNOLOGY, s, false)
                        realm.beginTransaction()
                        realm.copyToRealmOrUpdate(data)
                        realm.commitTransaction()
                    } else {
                        alerts.showErrorAlert(result.code.message)
                    }
                }, { error ->
                    alerts.showErrorAlert("Could not connect to server. Please try again later.")
                    chatBotAdapter.removeLoading()
                    error.printStackTrace()
                }) { println("supervisor list") }
        syncToServerChatHistory()
    }


    // Uploads stored messages that are not yet synced and marks them synced on success
    fun syncToServerChatHistory() {
        // The request carries a snapshot of every unsynced row (id, type, JSON, flag and
        // timestamp). When nothing is unsynced, no request is made.
        val dataToServers = ArrayList<DataToServer?>()
        val data = realm.where(ChatData::class.java).findAll()
        if (data != null) {
            for (chatData in data) {
                if (!chatData.is_synced) dataToServers.add(DataToServer(chatData.id, chatData.type, chatData.data, chatData.is_synced, chatData.timestamp))
            }
        }
        if (!dataToServers.isEmpty()) {
            val apiInterface = ApiClient.getClient()!!.create(ApiInterface::class.java)
            apiInterface.syncToServer(sharedPreference.getIntValues("User_Id"), "YOUR_API_KEY", dataToServers)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (result.code.status == 1) {
                            val storedRows = realm.where(ChatData::class.java).findAll()
                            if (storedRows != null) {
                                realm.beginTransaction()
                                // Only rows uploaded as they are now are marked synced. Rows
                                // stored or rewritten after the request list was built stay
                                // unsynced for the next upload.
                                for (storedRow in storedRows) {
                                    // For example, if row 9 was uploaded and then overwritten by
                                    // onYesClicked before the response came back, its data no
                                    // longer matches the snapshot, so it stays unsynced.
                                    if (!storedRow.is_synced && dataToServers.any { it?.id == storedRow.id && it.data == storedRow.data }) {
                                        storedRow.is_synced = true
                                        realm.insertOrUpdate(storedRow)
                                    }
                                }
                                realm.commitTransaction()
                            }
                        }
                    }, { error -> error.printStackTrace() }) { println("supervisor list") }
        }
    }

    /**
     * Syncs once more so that rows stored after the last upload are sent, then stops the
     * connectivity callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        syncToServerChatHistory()
        mInternetAvailabilityChecker.removeInternetConnectivityChangeListener(this)
    }

}
