/*
 * Shows image thumbnails through Glide and, on a tap, opens a full-screen swipeable viewer over
 * every image in the list, starting at the tapped one. The viewer loads each page with Picasso,
 * while the thumbnails use Glide.
 */
package com.torlatia.krishiguru.ipmTool

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torlatia.krishiguru.R
import com.squareup.picasso.Picasso
import com.stfalcon.imageviewer.StfalconImageViewer

class ImageListAdapter(private val context: Context, private val data: List<ImpToolDataResponse.Image>?) :
    RecyclerView.Adapter<ImageListAdapter.MyViewHolder>() {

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

    /**
     * Picasso's debug indicators are turned on, so each page is marked with where its image was
     * loaded from, and the status bar stays visible.
     */
    private fun onImageClicked(context: Context, images: ArrayList<String?>, pos: Int){
        StfalconImageViewer.Builder(context, images) { view, image ->
            val mPicasso = Picasso.with(context)
            mPicasso.setIndicatorsEnabled(true)
            mPicasso
                .load(image)
                .into(view)
        }
            .withStartPosition(pos)
            .withHiddenStatusBar(false)
            .show()
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(pos: Int) {
            // A null location leaves the placeholder in view, as no fallback or error image is set
            // here.
            Glide.with(context)
                .load(data!![pos].location)
                .placeholder(
                    R.drawable.images
                )
                .into(
                    itemView.findViewById<ImageView>(R.id.imageView)
                )
            // The list is rebuilt from data on every tap, so it reflects the items at that moment.
            itemView.findViewById<ImageView>(R.id.imageView).setOnClickListener {
                val image = data!![pos].location
                val imagesList: ArrayList<String?> = ArrayList()
                // The list keeps adapter order so that index pos is the tapped image. An image
                // without a location stays in as null, and the viewer leaves that page empty.
                for (item in data) {
                    imagesList.add(item.location)
                }
                // Tapping an image with no location opens nothing, even when other images have
                // one.
                if (image != null) {
                    this@ImageListAdapter.onImageClicked(context, imagesList, pos)
                }
            }
        }
    }

}
