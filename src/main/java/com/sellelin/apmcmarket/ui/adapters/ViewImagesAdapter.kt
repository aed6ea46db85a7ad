/*
 * Shows a list of product images loaded from the server. Each image is fetched by Picasso from a
 * URL built from a stored path, and tapping an image reports its position to the ImageSelect
 * listener.
 */
package com.sellelin.apmcmarket.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.databinding.SingleImageLayoutBinding
import com.squareup.picasso.Picasso

class ViewImagesAdapter(var imagesArray:List<String>,var listener:ImageSelect):RecyclerView.Adapter<ViewImagesAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding:SingleImageLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.single_image_layout,
            parent,
            false
        )
        return MyViewHolder(binding)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The stored path is appended directly to ApiClient.IMG_URL with no separator added; a
        // base "B" and an entry "x.jpg" give "Bx.jpg".
        val image = "${ApiClient.IMG_URL}${imagesArray[position]}"
        // square_logo is shown while the image loads and stays if the load fails.
        Picasso.get().load(image).error(R.drawable.square_logo).placeholder(R.drawable.square_logo)
            .into(holder.binding.productImage)

        holder.itemView.setOnClickListener {
            // Only the position is passed; the listener maps it back to an entry of imagesArray
            // itself.
            listener.onImageSelect(position)
        }
    }

    override fun getItemCount(): Int {
        return imagesArray.size
    }

    class MyViewHolder(var binding: SingleImageLayoutBinding):RecyclerView.ViewHolder(binding.root)

    interface ImageSelect{
        fun onImageSelect(pos:Int)
    }
}
