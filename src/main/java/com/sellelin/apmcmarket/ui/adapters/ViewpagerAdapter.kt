/*
 * Shows a list of image paths as zoomable image pages. Each path is appended to ApiClient.IMG_URL
 * and loaded with Picasso, with square_logo shown while loading and on failure. A tap on any page
 * goes to the one Clicked listener, and the listener is not told which page was tapped.
 */
package com.sellelin.apmcmarket.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.databinding.SingleViewpagerLayoutBinding
import com.squareup.picasso.Picasso

class ViewpagerAdapter(private var imagesArray: List<String>, var listener: Clicked) :
    RecyclerView.Adapter<ViewpagerAdapter.MyViewHolder>() {

    interface Clicked {
        fun onClicked()
    }

    class MyViewHolder(var binding: SingleViewpagerLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val binding: SingleViewpagerLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.single_viewpager_layout, parent, false
        )

        return MyViewHolder(binding)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The path is joined to IMG_URL with no separator added, so each entry must already fit
        // the prefix, for example "a.jpg" after a prefix that ends in a slash.
        val url = ApiClient.IMG_URL + imagesArray[position]
        holder.binding.imageView7.isZoomable = true
        Picasso.get().load(url).error(R.drawable.square_logo)
            .placeholder(R.drawable.square_logo).into(holder.binding.imageView7)

        // A new listener is set on every bind, so a recycled holder never keeps a handler from an
        // earlier position.
        holder.binding.imageView7.setOnClickListener {
            listener.onClicked()
        }
    }

    override fun getItemCount(): Int {
        return imagesArray.size
    }

}
