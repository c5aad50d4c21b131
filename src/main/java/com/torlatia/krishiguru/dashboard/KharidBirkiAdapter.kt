/*
 * Binds a list of farmer buy/sell price entries to fixed-width RecyclerView cards, each showing
 * product name, rate, a buy or sell tag and a Picasso-loaded photo. Taps are forwarded as the row
 * position to an OnCommentClickListner, which setListener must supply before any row is tapped.
 */
package com.torlatia.krishiguru.dashboard

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torlatia.krishiguru.R
import com.torlatia.krishiguru.ui.dtos.Farmer_OtherPrice_List
import com.squareup.picasso.Picasso

class KharidBirkiAdapter(private val activity: Activity, private val farmerOtherDatas: ArrayList<Farmer_OtherPrice_List>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * lateinit: if a row is tapped before setListener is called, the click handler throws.
     */
    private lateinit var listener: OnCommentClickListner
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_kharid_bikri, parent, false)
        val layoutParams = itemView.layoutParams
        // Each card is 45% of the parent's width; for a 1000 px parent that is 450 px, so about
        // two cards fit side by side.
        layoutParams.width = (parent.width * .45).toInt()
        itemView.layoutParams = layoutParams
        return ViewHolder(itemView)
    }

    fun setListener(commentClickListner: OnCommentClickListner) {
        listener = commentClickListner
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Any exception while binding is caught and ignored, so the row can stay partly
            // filled.
            try {
                holder.productName.text = farmerOtherDatas[position].productName
                holder.tvPrice.text = farmerOtherDatas[position].rate
                // Only the exact type "seller" gets the sell tag; every other type gets the buy
                // tag.
                if (farmerOtherDatas[position].type.equals("seller")) {
                    holder.tvTag.text = "बिक्रि"
                } else {
                    holder.tvTag.text = "खरिद"
                }
                // The position is captured at bind time and passed unchanged to the listener.
                holder.itemView.setOnClickListener { listener.onCommentClicked(position) }
                // An empty image path clears the photo (and any load still pending) that a recycled
                // row may hold. Other images are resized to 500x500 px before display.
                if (farmerOtherDatas[position].productImage != "") {
                    Picasso.with(activity).load(farmerOtherDatas[position].productImage).resize(500, 500).into(holder.productImage)
                } else {
                    Picasso.with(activity).cancelRequest(holder.productImage)
                    holder.productImage.setImageDrawable(null)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun getItemCount(): Int {
        return farmerOtherDatas.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var productImage: ImageView = itemView.findViewById(R.id.ivPhoto)
        var productName: TextView = itemView.findViewById(R.id.tvName)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var tvTag: TextView = itemView.findViewById(R.id.tvTag)

    }

    /**
     * Called with the adapter position of the tapped card.
     */
    interface OnCommentClickListner {
        fun onCommentClicked(pos: Int)

    }

}
