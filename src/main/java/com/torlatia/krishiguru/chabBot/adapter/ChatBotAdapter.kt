/*
 * Renders a chatbot conversation in a RecyclerView, where each ChatHistory entry's item decides
 * the row kind: a NormalAnswer becomes a reply, question, confirmation or header row, a List
 * becomes a horizontal list of choices, and null becomes the typing indicator. getItemViewType
 * maps entries to view type ids, onCreateViewHolder inflates a layout per id, and onBindViewHolder
 * fills the row by checking the holder's class. The host appends entries through add, addLoading
 * and removeLoading, which notify single-row changes. It must call setListener before any
 * confirmation button is tapped, and it can call setClickedDisabled to freeze every list row.
 */
package com.torlatia.krishiguru.chabBot.adapter

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlatia.krishiguru.R
import com.torlatia.krishiguru.chabBot.ChatBotActivity
import com.torlatia.krishiguru.chabBot.model.ChatHistory
import com.torlatia.krishiguru.chabBot.model.NormalAnswer
import com.torlatia.krishiguru.chabBot.model.ProductionListResponse
import com.torlatia.krishiguru.chabBot.model.ProductionTechnologyResponse
import com.torlatia.krishiguru.ui.fragment.ImageShowFragment
import com.squareup.picasso.Picasso
import java.io.File
import java.util.Calendar

/**
 * mContext must be an Activity because it is both Picasso's context and the source of the
 * fragmentManager that shows the full-size image dialog.
 */
class ChatBotAdapter(private val mContext: Activity, var listItem: ArrayList<ChatHistory> = ArrayList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids that link getItemViewType to onCreateViewHolder; they only need to be distinct
     * within this adapter.
     */
    private val TYPE_HEADER = 1
    private val TYPE_REPLY = 2
    private val TYPE_QUESTION = 3
    private val TYPE_TYPING = 4
    private val TYPE_LIST = 5
    private val TYPE_CONFIRMATION = 6
    /**
     * Read on every list-row bind; once false it stays false, since only setClickedDisabled writes
     * it.
     */
    private var isClickedEnabled = true
    /**
     * lateinit, so tapping a Yes or No button before setListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: SaveListPreferences
    /**
     * Dispatches on the holder's class rather than the view type, so question rows bind like
     * replies, and header and typing rows (HeaderViewHolder) get nothing bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SimpleTextReplyViewHolder) {
            // Turns the two-character sequence backslash-n into a real line break, so the stored
            // text "a\nb" shows "a" and "b" on separate lines.
            holder.tvReply.text = (listItem[position].item as NormalAnswer).answer.replace("\\n", "\n")
            holder.tvTime.text = getFormattedDateTime(listItem[position].timestamp)
            // A local imagePath takes precedence over imageUrl, and both are scaled to 500x500.
            // When both are empty the image is set to GONE, which matters because a recycled
            // holder may still show a previous row's image.
            if (!TextUtils.isEmpty((listItem[position].item as NormalAnswer).imagePath)) {
                Picasso.with(mContext).load(File((listItem[position].item as NormalAnswer).imagePath)).resize(500, 500).into(holder.ivImage)
                holder.ivImage.visibility = View.VISIBLE
                // Tapping opens ImageShowFragment as a dialog, passing the same path under the
                // "image" key that the row used to load the picture.
                holder.ivImage.setOnClickListener {
                    val fragment = ImageShowFragment.newInstance()
                    val bundle = Bundle()
                    bundle.putString("image", (listItem[position].item as NormalAnswer).imagePath)
                    fragment.arguments = bundle
                    fragment.show(mContext.fragmentManager, "sad")
                }
            } else if (!TextUtils.isEmpty((listItem[position].item as NormalAnswer).imageUrl)) {
                Picasso.with(mContext).load((listItem[position].item as NormalAnswer).imageUrl).resize(500, 500).into(holder.ivImage)
                holder.ivImage.visibility = View.VISIBLE
                holder.ivImage.setOnClickListener {
                    val fragment = ImageShowFragment.newInstance()
                    val bundle = Bundle()
                    bundle.putString("image", (listItem[position].item as NormalAnswer).imageUrl)
                    fragment.arguments = bundle
                    fragment.show(mContext.fragmentManager, "sad")
                }
            } else {
                holder.ivImage.visibility = View.GONE
            }
        } else if (holder is ProductionViewHolder) {
            holder.tvTime.text = getFormattedDateTime(listItem[position].timestamp)
            // Only the most recent list in the chat stays clickable, and none once clicks are disabled
            val adapter = ProductionListAdapter(
                mContext,
                listItem[position].item as MutableList<Any>,
                isClickedEnabled && position == listItem.size - 1
            )
            // A new child adapter is created on every bind, so the clickable flag is re-evaluated
            // each time the row is rebound.
            holder.recyclerView.adapter = adapter
            // The title is chosen from the class of the first element, since the entry holds an
            // untyped list. An empty list leaves the title text untouched.
            if ((listItem[position].item as MutableList<*>).size > 0) {
                if ((listItem[position].item as MutableList<*>)[0] is ProductionListResponse.Datum) {
                    holder.tvTitle.text = "तपाइ कुन विषयमा प्रश्न सोध्न चाहनुहुन्छ?"
                } else if ((listItem[position].item as MutableList<*>)[0] is ProductionTechnologyResponse.Datum) {
                    holder.tvTitle.text = "व्यवसायिक उत्पादन छान्नुहोश"
                } else if ((listItem[position].item as MutableList<*>)[0] is TitleResponse.Datum) {
                    val titles: MutableList<TitleResponse.Datum> =
                        listItem[position].item as MutableList<TitleResponse.Datum>
                    holder.tvTitle.text = titles[0].mainTitle
                }
            }
        } else if (holder is ConfirmationViewHolder) {
            holder.tvTime.text = getFormattedDateTime(listItem[position].timestamp)
            // The click handlers pass the bound NormalAnswer back to the host, which decides what
            // the answer means.
            holder.btnYes.setOnClickListener {
                listener.onYesClicked(listItem[position].item as NormalAnswer)
            }
            holder.tvTitle.text = (listItem[position].item as NormalAnswer).answer.replace("\\n", "\n")
            if (!TextUtils.isEmpty((listItem[position].item as NormalAnswer).imageUrl)) {
                Picasso.with(mContext).load((listItem[position].item as NormalAnswer).imageUrl).resize(500, 500).into(holder.ivImage)
                holder.ivImage.visibility = View.VISIBLE
                holder.ivImage.setOnClickListener {
                    val fragment = ImageShowFragment.newInstance()
                    val bundle = Bundle()
                    bundle.putString("image", (listItem[position].item as NormalAnswer).imageUrl)
                    fragment.arguments = bundle
                    fragment.show(mContext.fragmentManager, "sad")
                }
            } else {
                holder.ivImage.visibility = View.GONE
            }
            holder.btnNo.setOnClickListener {
                listener.onNoClicked(listItem[position].item as NormalAnswer)
            }
            // 2 and 3 mark an already chosen answer: only that button stays shown, disabled
            if ((listItem[position].item as NormalAnswer).userInteraction == 2) {
                holder.btnNo.visibility = View.GONE
                holder.btnYes.visibility = View.VISIBLE
                holder.btnNo.isEnabled = false
                holder.btnYes.isEnabled = false
            } else if ((listItem[position].item as NormalAnswer).userInteraction == 3) {
                holder.btnYes.visibility = View.GONE
                holder.btnNo.visibility = View.VISIBLE
                holder.btnNo.isEnabled = false
                holder.btnYes.isEnabled = false
            } else if ((listItem[position].item as NormalAnswer).userInteraction == 1 && position != listItem.size - 1) {
                holder.btnYes.visibility = View.GONE
                holder.btnNo.visibility = View.GONE
            } else {
                // Visibility and enabled state are reset explicitly because a recycled holder may
                // come from a row whose buttons were hidden or disabled.
                holder.btnYes.visibility = View.VISIBLE
                holder.btnNo.visibility = View.VISIBLE
                holder.btnNo.isEnabled = true
                holder.btnYes.isEnabled = true
            }

            // Only TYPE_ANSWER_SATISFIED prompts use the first pair of button labels; every other
            // confirmation type gets the second pair.
            if ((listItem[position].item as NormalAnswer).type == ChatBotActivity.TYPE_ANSWER_SATISFIED) {
                holder.btnYes.text= "\u092d\u092f\u093e\u0947"
                holder.btnNo.text="भएन"
            } else {
                holder.btnYes.text = "चाहन्छु"
                holder.btnNo.text="चाहदिन"
            }
        }
    }

    /**
     * Stores the callback that confirmation rows call; it must run before the first Yes or No tap.
     */
    fun setListener(listener: SaveListPreferences, packageProductName: String) {
        this.listener = listener
    }

    /**
     * Reply and question ids share SimpleTextReplyViewHolder with different layouts, and typing
     * and header ids share the empty HeaderViewHolder. Any unmatched id, including TYPE_HEADER,
     * inflates the header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_REPLY) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_simple_text_reply, parent, false)
            SimpleTextReplyViewHolder(v)
        } else if (viewType == TYPE_QUESTION) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_question, parent, false)
            SimpleTextReplyViewHolder(v)
        } else if (viewType == TYPE_TYPING) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_bot_typing, parent, false)
            HeaderViewHolder(v)
        } else if (viewType == TYPE_LIST) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_production_list, parent, false)
            ProductionViewHolder(v)
        } else if (viewType == TYPE_CONFIRMATION) {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_confirmation_layout, parent, false)
            ConfirmationViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_bot_header, parent, false)
            HeaderViewHolder(v)
        }
    }

    override fun getItemCount(): Int {
        return listItem.size
    }

    /**
     * Only the new last position is notified, so existing rows are not rebound by this call.
     */
    fun add(normalAnswer: NormalAnswer) {
        listItem.add(ChatHistory(item = normalAnswer))
        notifyItemInserted(listItem.size - 1)
    }
/**
 * Any list added here renders as a list row, and its first element's class picks the title in
 * onBindViewHolder.
 */
fun add(items: List<Any>) {
        listItem.add(ChatHistory(item = items))
        notifyItemInserted(listItem.size - 1)
    }
    // A null entry stands for the bot's typing indicator
    fun addLoading() {
        listItem.add(ChatHistory(item = null))

        notifyItemInserted(listItem.size - 1)

    }

    /**
     * Removes only a trailing null entry, so calling it when no indicator is showing does nothing.
     * After removal the size equals the old last index: with 5 entries, removing index 4 leaves
     * size 4, and notifyItemRemoved(4) is reported.
     */
    fun removeLoading() {
        if (listItem.size > 0 && listItem[listItem.size - 1].item == null) {
            listItem.remove(listItem[listItem.size - 1])
            notifyItemRemoved(listItem.size)
        }

    }

    /**
     * Example: a NormalAnswer with type 1 gives TYPE_REPLY and type 2 gives TYPE_QUESTION. The
     * four confirmation constants give TYPE_CONFIRMATION, and any other type gives TYPE_HEADER.
     */
    override fun getItemViewType(position: Int): Int {
        if (listItem[position].item==null){
            return TYPE_TYPING
        }
        if (listItem[position].item is NormalAnswer) {
            if ((listItem[position].item as NormalAnswer).type == 1) {
                return TYPE_REPLY
            } else if ((listItem[position].item as NormalAnswer).type == 2) {
                return TYPE_QUESTION
            }else if ((listItem[position].item as NormalAnswer).type == ChatBotActivity.TYPE_CONSIRMATION_ASK_QUESTION) {
                return TYPE_CONFIRMATION
            }else if ((listItem[position].item as NormalAnswer).type == ChatBotActivity.TYPE_CONFIRMATION_BUY_PACKAGE) {
                return TYPE_CONFIRMATION
            }else if ((listItem[position].item as NormalAnswer).type == ChatBotActivity.TYPE_REASK_QUESTION) {
                return TYPE_CONFIRMATION
            }else if ((listItem[position].item as NormalAnswer).type == ChatBotActivity.TYPE_ANSWER_SATISFIED) {
                return TYPE_CONFIRMATION
            } else {
                return TYPE_HEADER
            }
        } else if (listItem[position].item is List<*>) {
            return TYPE_LIST
        } else {
            return TYPE_REPLY
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so each list row builds a new child adapter with
     * clicking turned off.
     */
    fun setClickedDisabled() {
        isClickedEnabled = false
        notifyDataSetChanged()
    }

    /**
     * Compares calendar fields of the message time and the current time in the device's time zone.
     * For example, a message at 15:05 today gives "Today at 3:05 PM". A message on the 11th,
     * viewed on the 12th of the same month and year, gives "Yesterday at …". Anything else gives
     * the full "dd/MM/yyyy h:mm aa" form.
     */
    fun getFormattedDateTime(msgTimeMillis: Long): String {
        val msgTime: Calendar = Calendar.getInstance()
        msgTime.setTimeInMillis(msgTimeMillis)
        val curTime: Calendar = Calendar.getInstance()
        val date: String
        date = if (curTime.get(Calendar.DAY_OF_MONTH) === msgTime.get(Calendar.DAY_OF_MONTH)
            && curTime.get(Calendar.MONTH) === msgTime.get(Calendar.MONTH)
            && curTime.get(Calendar.YEAR) === msgTime.get(Calendar.YEAR)
        ) {
            ("Today at "
                    + DateFormat.format("h:mm aa", msgTime))
        } else if (curTime.get(Calendar.DAY_OF_MONTH) - msgTime.get(Calendar.DAY_OF_MONTH) === 1
            && curTime.get(Calendar.MONTH) === msgTime.get(Calendar.MONTH)
            && curTime.get(Calendar.YEAR) === msgTime.get(Calendar.YEAR)
        ) {
            ("Yesterday at "
                    + DateFormat.format("h:mm aa", msgTime))
        } else {
            "" + DateFormat.format("dd/MM/yyyy h:mm aa", msgTime)
        }
        return date
    }

    /**
     * The question layout is bound through this holder too, so item_question must contain all four
     * of these ids.
     */
    inner class SimpleTextReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivLogo: ImageView = itemView.findViewById(R.id.ivLogo)
        var tvReply: TextView = itemView.findViewById(R.id.tvReply)
        var tvTime: TextView = itemView.findViewById(R.id.tvTime)
        var ivImage: ImageView = itemView.findViewById(R.id.ivImage)
    }
    /**
     * Used for both the header and the typing indicator; neither has anything to bind.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class ProductionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var recyclerView: RecyclerView = itemView.findViewById(R.id.rvProductionList)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvTime: TextView = itemView.findViewById(R.id.tvTime)

        init {
            // The child list scrolls sideways inside the vertical chat.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    inner class ConfirmationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var btnYes: Button = itemView.findViewById(R.id.btnYes)
        var btnNo: Button = itemView.findViewById(R.id.btnNo)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvTime: TextView = itemView.findViewById(R.id.tvTime)
        var ivImage: ImageView = itemView.findViewById(R.id.ivImage)
    }

    /**
     * Callbacks the host supplies through setListener; the confirmation rows call onYesClicked and
     * onNoClicked with their NormalAnswer.
     */
    interface SaveListPreferences {
        fun save(result: ArrayList<Any>)
        fun onYesClicked(model: NormalAnswer)
        fun onNoClicked(model: NormalAnswer)

    }
}
