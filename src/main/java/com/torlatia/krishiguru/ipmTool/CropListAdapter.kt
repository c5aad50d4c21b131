/*
 * Shows crops as image tiles with names, loading each image through Glide with a placeholder, and
 * reports a tapped crop to onSelectCrop. Taps are ignored while isClickable is set to false.
 */
package com.torlatia.krishiguru.ipmTool

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torlatia.krishiguru.R

class CropListAdapter(
    private val context: Context,
    private val data: List<ImpToolDataResponse.Crop>?,
    private val onSelectCrop: (crop: ImpToolDataResponse.Crop) -> Unit
) :
    RecyclerView.Adapter<CropListAdapter.MyViewHolder>() {

    /**
     * This is read when a tile is tapped, not when it is bound, so a change takes effect at once
     * without a rebind.
     */
    private var isClickable = true

    fun isClickable(isClickable: Boolean) {
        this.isClickable = isClickable
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.image_layout_ipm, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(pos: Int) {
            Glide.with(context)
                .load(data!![pos].image)
                .placeholder(
                    R.drawable.images
                )
                .into(
                    itemView.findViewById<ImageView>(R.id.imageView)
                )
            itemView.findViewById<TextView>(R.id.tvCropName).text = data!![pos].name
            // ImageListAdapter inflates the same layout and leaves the name alone, so the name is
            // made visible here.
            itemView.findViewById<TextView>(R.id.tvCropName).visibility = View.VISIBLE

            // The listener is replaced on every bind, so a recycled tile reports the crop at its
            // current position.
            itemView.setOnClickListener {
                if (isClickable)
                    onSelectCrop(data[pos])
            }
        }
    }

}
