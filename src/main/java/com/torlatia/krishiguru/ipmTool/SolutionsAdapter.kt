/*
 * Shows the solution for a pest or disease as a RecyclerView that always has exactly one card. The
 * card has a heading built from the severity level, the first control measure and the first
 * solution as bulleted text, and a fixed more-info label. Because the item count is fixed at 1,
 * bind ignores its position argument.
 */
package com.torlatia.krishiguru.ipmTool

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torlatia.krishiguru.R

class SolutionsAdapter(
    var solutionList: ImpToolDataResponse.SolutionsAndMeasure?,
    var severityLevel: String
) : RecyclerView.Adapter<SolutionsAdapter.MyViewHolder>() {
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(pos: Int) {
            // Passes severityLevel through severityLevelInNepali and formats the result into the
            // R.string.disease_info template.
            itemView.findViewById<TextView>(R.id.tvCropDiseaseInfo).text =
                itemView.context.getString(
                    R.string.disease_info,
                    severityLevel.severityLevelInNepali()
                )
            // When the list is null or empty, the view keeps the text it already had. Each newline
            // becomes a blank line and a new bullet, so "a\nb" is shown as "● a\n\n● b".
            if (!solutionList?.controlMeasure.isNullOrEmpty())
                itemView.findViewById<TextView>(R.id.tvSolutionDesc).text =
                    "● ${solutionList?.controlMeasure?.get(0)?.controlMeasure?.replace("\n", "\n\n● ")}"

            if (!solutionList?.solutions.isNullOrEmpty())
                itemView.findViewById<TextView>(R.id.tvMoreRecommendation).text =
                    "● ${solutionList?.solutions?.get(0)?.solutionDescription?.replace("\n", "\n\n● ")}"

            itemView.findViewById<TextView>(R.id.tvMoreInfo).text =
                itemView.context.getString(R.string.more_info)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_solutions, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return 1
    }
}

/**
 * Matching is exact and case-sensitive: only "HIGH" and "MILD" get their own strings, and any
 * other value, such as "high", falls to the third string.
 */
fun String.severityLevelInNepali(): String {
    return when (this) {
        "HIGH" -> "\u0905\u0927\u093f\u0915\u0924\u092e"
        "MILD" -> "\u092e\u0927\u094d\u092f\u092e"
        else -> "\u0928\u094d\u092f\u0942\u0928"
    }

}
