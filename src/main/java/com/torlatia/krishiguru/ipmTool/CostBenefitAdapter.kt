/*
 * Lays out a cost table with a header row, one row per item and a final grand-total row, so the
 * count is the item count plus two. Each item's quantity is number times its qty, and its total is
 * that quantity times its rate. The grand total sums the same products over all items. Tapping an
 * item name that has more info passes that text to showMoreInfo.
 */
package com.torlatia.krishiguru.ipmTool

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torlatia.krishiguru.R
import kotlin.math.roundToInt

class CostBenefitAdapter(private val items: List<ImpToolDataResponse.Items>?, private val number: Int, private val showMoreInfo: (info: String) -> Unit) :
    RecyclerView.Adapter<CostBenefitAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_cost_benefit, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Row 0 is the header and keeps the text from the layout, so it is never bound. Its own
        // view type keeps a recycled item row from being reused as the header.
        if (position > 0) {
            holder.bind(position, number, items, showMoreInfo)
        }
    }

    /**
     * Items and the grand-total row share type 1 and one layout, so each bind branch must set
     * every field it uses.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    override fun getItemCount(): Int {
        return (items?.size ?: 0) + 2
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            position: Int,
            number: Int,
            items: List<ImpToolDataResponse.Items>?,
            showMoreInfo: (info: String) -> Unit
        ) {
            // With three items the count is 5: position 0 is the header, 1 to 3 are items, and 4
            // is this grand-total row.
            if (position == items!!.size + 1) {
                itemView.findViewById<TextView>(R.id.tvSN).text = ""
                itemView.findViewById<TextView>(R.id.tvParticular).text = ""
                itemView.findViewById<TextView>(R.id.tvRate).text = ""
                itemView.findViewById<TextView>(R.id.tvQuantity).text = "Grand Total"
                itemView.findViewById<TextView>(R.id.tvTotal).text =
                    "Rs. " + getGrandTotal(items, number)
                // The total row may reuse an item row's holder, so its tap action is dropped.
                itemView.findViewById<TextView>(R.id.tvParticular).setOnClickListener(null)
            } else {
                val item = items[position - 1]
                itemView.findViewById<TextView>(R.id.tvSN).text = position.toString()
                itemView.findViewById<TextView>(R.id.tvParticular).text = item.name
                itemView.findViewById<TextView>(R.id.tvParticular).paintFlags =
                    itemView.findViewById<TextView>(R.id.tvParticular).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                itemView.findViewById<TextView>(R.id.tvParticular).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.dark_blue
                    )
                )
                // The rate is shown with its fraction cut off, so 12.75 displays as 12.
                itemView.findViewById<TextView>(R.id.tvRate).text =
                    item.rate?.toDouble()?.toInt()?.toString()
                // Quantity is truncated toward zero: number 3 with qty 0.5 gives 1.5 and shows as
                // 1.
                itemView.findViewById<TextView>(R.id.tvQuantity).text =
                    (number.toDouble() * item.qty!!.toDouble()).toInt().toString()
                // The row total multiplies the shown, already truncated quantity by the full rate,
                // so quantity 1 at rate 40.5 gives 40.
                itemView.findViewById<TextView>(R.id.tvTotal).text = (itemView.findViewById<TextView>(R.id.tvQuantity).text.toString().toDouble()*(item.rate!!).toDouble()).toInt().toString()

                if (!item.more_info.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tvParticular).setOnClickListener {
                        showMoreInfo(item.more_info.toString())
                    }
                } else {
                    // A reused row must not keep the listener of the item it showed before.
                    itemView.findViewById<TextView>(R.id.tvParticular).setOnClickListener(null)
                }
            }
        }

        /**
         * Products are summed as doubles and rounded once at the end, so number 3, qty 0.5 and
         * rate 10 give 15 here while that item's row shows 10.
         */
        private fun getGrandTotal(
            items: List<ImpToolDataResponse.Items>?,
            number: Int
        ): Int {
            var total = 0.0
            items?.forEach {
                total += (number.toDouble() * it.qty!!.toDouble()) * it.rate!!.toDouble()
            }
            return total.roundToInt()
        }
    }
}
