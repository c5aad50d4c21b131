/*
 * Shows severities as radio buttons with a single selection. A tap records the severity's id and
 * name in selectedId and severityLevelName, then rebinds every row so that only the matching row
 * is checked. setIsClickable switches all rows between selectable and disabled, and callers read
 * the two fields to learn the choice.
 */
package com.torlatia.krishiguru.ipmTool

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.torlatia.krishiguru.R

class ControlMeasureAdapter(
    var severities: List<ImpToolDataResponse.Severities>?,
    private var isClickable: Boolean = true
) :
    RecyclerView.Adapter<ControlMeasureAdapter.MyViewHolder>() {

    /**
     * -1 leaves every row unchecked until the first tap, as long as no severity uses that id.
     */
    var selectedId = -1
    var severityLevelName = ""

    fun setIsClickable(b: Boolean) {
        isClickable = b
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_control_measure, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return severities?.size ?: 0
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(pos: Int) {
            itemView.findViewById<RadioButton>(R.id.cbQuantity).text =
                severities!![pos].description.toString()

            if (isClickable) {
                itemView.findViewById<RadioButton>(R.id.cbQuantity).isEnabled = true
                itemView.findViewById<RadioButton>(R.id.cbQuantity).setOnClickListener {
                    selectedId = severities!![pos].severityId!!
                    severityLevelName = severities!![pos].name!!
                    // The buttons sit in separate rows and are not grouped, so rebinding every row
                    // is what unchecks the previous choice.
                    notifyDataSetChanged()
                }
                itemView.findViewById<RadioButton>(R.id.cbQuantity).isChecked =
                    selectedId == severities!![pos].severityId
            } else {
                // A disabled row keeps the checked state from its last bind, and its old listener
                // no longer fires.
                itemView.findViewById<RadioButton>(R.id.cbQuantity).isEnabled = false
            }

        }
    }

}
