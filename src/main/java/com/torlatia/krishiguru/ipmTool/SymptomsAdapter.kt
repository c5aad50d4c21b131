/*
 * Lists one symptom per row of ipmList. Each row has a three-column image grid, the symptom text
 * rendered from HTML, and a positive/negative radio pair. A choice is stored in that symptom's
 * selectedOptionType and then onCheckedChanged is called, so answers live in the shared model and
 * survive scrolling and rebinds. setIsClickable turns answering on or off for every row at once.
 */
package com.torlatia.krishiguru.ipmTool

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torlatia.krishiguru.R

class SymptomsAdapter(
    var ipmList: List<ImpToolDataResponse.Symptopms>?,
    private var isClickable: Boolean = true,
    private val onCheckedChanged: () -> Unit
) :
    RecyclerView.Adapter<SymptomsAdapter.MyViewHolder>() {
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(pos: Int) {
            // A new layout manager and image adapter are made on each bind, replacing the ones
            // left on a recycled row.
            itemView.findViewById<RecyclerView>(R.id.gridView).apply {
                layoutManager = GridLayoutManager(
                    itemView.context, 3
                )
                adapter =
                    ImageListAdapter(itemView.context, ipmList!![pos].images)
            }


            val symptom = ipmList!![pos].symptoms.toString()

            // The two-argument Html.fromHtml exists only from API 24 (N); older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                itemView.findViewById<TextView>(R.id.tvSeverity).text =
                    Html.fromHtml(symptom, Html.FROM_HTML_MODE_COMPACT) else
                itemView.findViewById<TextView>(R.id.tvSeverity).text = Html.fromHtml(symptom)

            // Disabling the buttons only blocks user input; the stored answer is still shown,
            // because the check below is set from code.
            itemView.findViewById<RadioButton>(R.id.rbPositive).isEnabled = isClickable
            itemView.findViewById<RadioButton>(R.id.rbNegative).isEnabled = isClickable

            // A rebind keeps the stored answer and shows it on the (possibly reused) radio group.
            // The old listener is removed first so that restoring the check stores nothing.
            itemView.findViewById<RadioGroup>(R.id.grSymptoms).setOnCheckedChangeListener(null)
            when (ipmList!![pos].selectedOptionType) {
                1 -> itemView.findViewById<RadioGroup>(R.id.grSymptoms).check(R.id.rbPositive)
                2 -> itemView.findViewById<RadioGroup>(R.id.grSymptoms).check(R.id.rbNegative)
                else -> itemView.findViewById<RadioGroup>(R.id.grSymptoms).clearCheck()
            }

            // 1 = positive answer selected, 2 = negative answer selected
            itemView.findViewById<RadioGroup>(R.id.grSymptoms)
                .setOnCheckedChangeListener { group, _ ->
                    if (group.checkedRadioButtonId == R.id.rbPositive)
                        // The listener captures pos from this bind, and any checked state other
                        // than rbPositive records 2. The listener is replaced on the next bind of
                        // this view.
                        ipmList!![pos].selectedOptionType = 1
                    else
                        ipmList!![pos].selectedOptionType = 2
                    onCheckedChanged()
                }

        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so each radio pair picks up the new enabled
     * state.
     */
    fun setIsClickable(b: Boolean) {
        isClickable = b
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_ipm_tool_1, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so bind and its !! on ipmList run only for rows that
        // exist.
        return ipmList?.size ?: 0
    }
}
