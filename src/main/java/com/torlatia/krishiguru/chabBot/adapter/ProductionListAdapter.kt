/*
 * Shows a mixed list of production types, technology titles and subscription titles as tappable
 * buttons, each with an optional picture, and passes taps on to the hosting activity. The activity
 * given to the constructor must implement the nested listener interface, because init casts it to
 * that type. Each row's kind is picked at bind time by checking the item's class rather than
 * through view types. When isClickedEnabled is false, rows still render but taps do nothing.
 */
package com.torlatia.krishiguru.chabBot.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torlatia.krishiguru.R
import com.torlatia.krishiguru.chabBot.model.ProductionListResponse
import com.torlatia.krishiguru.chabBot.model.ProductionTechnologyResponse
import com.squareup.picasso.Picasso

class ProductionListAdapter(
    private val activity: Activity,
    private val list: List<Any>,
    private val isClickedEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set once in init from the activity; if the activity does not implement the interface, the
     * cast throws ClassCastException and construction fails.
     */
    internal var listener: onProductionOptionChooseListener

    init {
        listener = activity as onProductionOptionChooseListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // All items share one layout, so viewType is never consulted.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_bot_list_options, null)
        return myViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is myViewHolder) {

            // Stays empty unless the bound item supplies a picture; an empty value takes the
            // clearing branch below.
            var image = ""

            // Items matching none of the three types get no text or listener here, and only their
            // picture is cleared.
            if (list[position] is ProductionListResponse.Datum) {
                val productionOption = list[position] as ProductionListResponse.Datum
                holder.btnName.text = productionOption.type
                holder.btnName.setOnClickListener {
                    if (isClickedEnabled) {
                        // Production types report their id and type text as the chosen option.
                        listener.onProductionOptionChoose(productionOption.id, productionOption.type)
                    }
                }
            } else if (list[position] is ProductionTechnologyResponse.Datum) {
                val technologyDatum = list[position] as ProductionTechnologyResponse.Datum
                holder.btnName.text = technologyDatum.title
                holder.btnName.setOnClickListener {
                    if (isClickedEnabled) {
                        listener.onProductionTitleChoose(technologyDatum.id, technologyDatum.title)
                    }
                }
                // Only the first entry of the image list is shown; an empty list leaves the row
                // without a picture.
                if(technologyDatum.image.size>0){
                    image = technologyDatum.image[0].location
                }
            } else if (list[position] is TitleResponse.Datum) {
                val titleDatum = list[position] as TitleResponse.Datum
                holder.btnName.text = titleDatum.title
                holder.btnName.setOnClickListener {
                    if (isClickedEnabled) {
                        // Subscription titles also pass their package and production ids along
                        // with the title.
                        listener.onSubscritionClicked(
                            titleDatum.id,
                            titleDatum.title,
                            titleDatum.mainPackageId,
                            titleDatum.productionId
                        )
                    }
                }
                // A null image keeps the empty default, so the view is cleared below.
                if (titleDatum.image != null) {
                    image = titleDatum.image
                }
            }

            // The stored location is relative and is appended to the host. With no location, the
            // ImageView is cleared, so a reused row does not keep another item's picture.
            if (image.isNotEmpty()) {
              val path =  "http://admin.farmhub.example/" + image
                // Each picture is scaled to 500 by 500 pixels before it is placed in the row's
                // image view.
                Picasso.with(activity).load(path)
                 .resize(500, 500).into(holder.imgProduct)
            } else {
                Picasso.with(activity).cancelRequest(holder.imgProduct)
                holder.imgProduct.setImageDrawable(null)
            }
        }
    }

    override fun getItemCount(): Int = list.size


    /**
     * Holds the button that shows the item's text and takes taps, plus the picture view.
     */
    inner class myViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var btnName: Button = itemView.findViewById(R.id.btn_name)
        var imgProduct: ImageView = itemView.findViewById(R.id.imgProduct)
    }

    /**
     * Each method matches one of the three item types the adapter binds.
     */
    interface onProductionOptionChooseListener {
        fun onProductionOptionChoose(id: Int, title: String)
        fun onProductionTitleChoose(id: Int, title: String)
        fun onSubscritionClicked(id: Int, title: String, mainPackageId : Int, productionId : Int)
    }


}
