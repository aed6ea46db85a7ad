/*
 * Shows products as RecyclerView rows, each with its image, name, price per unit, previous price
 * and a price difference. The arrow and text colour for the difference follow its sign, and
 * tapping a row passes that product to the InactiveProductClick listener. The Context captured
 * when a holder is created is read later during binding, so binding depends on creation having run
 * first.
 */
package com.sellelin.apmcmarket.ui.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.devs.readmoreoption.ReadMoreOption
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.databinding.SingleInactiveProductBinding
import com.sellelin.apmcmarket.models.InactiveProducts.Product
import com.squareup.picasso.Picasso

class InactivProductsAdaptor(
    private val list: List<Product>,
    var listener: InactiveProductClick
) : RecyclerView.Adapter<InactivProductsAdaptor.MyViewHolder>() {

    /**
     * Set in onCreateViewHolder from the parent view. onBindViewHolder reads it for strings,
     * colours and ReadMoreOption, which works because RecyclerView creates a holder before binding
     * it.
     */
    lateinit var context: Context

    class MyViewHolder(var binding: SingleInactiveProductBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Shows the square logo while Picasso loads and again if the load fails.
         */
        fun updateWithUrl(url: String?) {
            Picasso.get()
                .load(url)
                .error(R.drawable.square_logo)
                .placeholder(R.drawable.square_logo)
                .into(binding.ivItemImage)
        }
    }


    interface InactiveProductClick {
        fun onInactiveProductClick(product: Product?)
    }


    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: SingleInactiveProductBinding = DataBindingUtil.inflate(
            layoutInflater, R.layout.single_inactive_product,
            parent, false
        )
        return MyViewHolder(binding)
    }

    override
    fun getItemCount(): Int {

        return list.size
    }

    override
    fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val product  = list[position]
        // Both branches set visibility explicitly because holders are recycled, and a row reused
        // from a product with a category would otherwise keep showing it.
        if(product?.product_category==null) holder.binding.tvItemCategory.visibility = View.GONE
        else{
            holder.binding.tvItemCategory.visibility = View.VISIBLE

            val readMoreOption      = ReadMoreOption.Builder(context)
                .textLength(1,   1)
                .moreLabel("Read more")
                .lessLabel("Read less")
                .moreLabelColor(Color.RED)
                .lessLabelColor(Color.BLUE)
                .labelUnderLine(false)
                .expandAnimation(true)
                .build()
            // The label is the localised category prefix followed by the category. ReadMoreOption
            // truncates it and adds the Read more / Read less toggles.
            readMoreOption.addReadMoreTo(holder.binding.tvItemCategory,"${context.resources.getString(R.string.category_name)} ${product!!.product_category}")

        }

        holder.updateWithUrl(product?.file_path)

        holder.binding.tvItemName.text          = product?.name ?: ""
        holder.binding.tvItemPrice.text         = "\u20B9 ${product?.price}/${product?.unit}"
        holder.binding.tvPrePrice.text          = "${context.resources.getString(R.string.pre_price)} \u20B9 ${product?.previous_price}"
        holder.binding.tvDiffrenece.text        = "${context.resources.getString(R.string.diff)} ${product?.price_difference}"


        // The sign test is on the string form. A difference of -5 gives "-5" and the down arrow,
        // while 5 or null (which becomes "null") gives the up arrow.
        if(product?.price_difference.toString().contains("-")){
            //down
            holder.binding.ivArrow.setImageResource(R.drawable.down_arrow)
            holder.binding.tvDiffrenece.setTextColor(context.getResources().getColor(R.color.downaeeow));
        }else{
            //up
            holder.binding.ivArrow.setImageResource(R.drawable.up_arrow)
            holder.binding.tvDiffrenece.setTextColor(context.getResources().getColor(R.color.uparrow));
        }


        // The listener is set again on every bind, so a recycled row reports the product now at
        // its position.
        holder.itemView.setOnClickListener {
            listener.onInactiveProductClick(product)


        }

    }
}
