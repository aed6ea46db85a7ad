/*
 * Binds a possibly null list of products to RecyclerView rows, filling in image, name, grade,
 * price, previous price and price difference. It wires four listeners (row tap, edit, delete and
 * image tap), and each receives that row's product. The isAdmin value decides whether edit and
 * delete are shown, and the previous-price and difference fields are hidden when they hold "NA".
 * The Context captured in onCreateViewHolder is reused by onBindViewHolder, so binding depends on
 * a holder having been created first.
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
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.databinding.SingleItemLayoutBinding
import com.sellelin.apmcmarket.models.getProducts.Product
import com.squareup.picasso.Picasso

class ItemAdapter(
    private val list: List<Product>?,
    var listener: ProductClick,
    var listenrEdit: EditClick,
    var listenrDelete: DeleteClick,
    var listenerImage: ImageClick,
    var isAdmin : Int
) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    /**
     * Assigned in onCreateViewHolder and read in onBindViewHolder for strings, colours and
     * ReadMoreOption.
     */
    lateinit var context: Context

    class ItemViewHolder(var binding: SingleItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        fun updateWithUrl(url: String?) {
            Picasso.get()
                .load(url)
                .error(R.drawable.square_logo)
                .placeholder(R.drawable.square_logo)
                .into(binding.ivItemImage)
        }
    }


    interface ProductClick {
        fun onProductClick(product: Product?)
    }

    interface EditClick {
        fun onEditClick(product: Product?)
    }

    interface DeleteClick {
        fun onDeleteClick(product: Product?)
    }
    interface ImageClick {
        fun onImageClick(product: Product?)
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: SingleItemLayoutBinding = DataBindingUtil.inflate(
            layoutInflater, R.layout.single_item_layout,
            parent, false
        )
        return ItemViewHolder(binding)
    }

    override
    fun getItemCount(): Int {

        // A null list counts as zero rows, so onBindViewHolder is never asked to index into it.
        return list?.size ?: 0
    }

    override
    fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val product  = list?.get(position)

        //product description
        if(product?.description==null) holder.binding.tvItemCategory.visibility = View.GONE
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
            // Shows the localised description prefix plus the description, truncated by
            // ReadMoreOption with expandable Read more / Read less labels.
            readMoreOption.addReadMoreTo(holder.binding.tvItemCategory,"${context.resources.getString(R.string.desc)} ${product!!.description}")

        }

        // Only 0 hides edit and delete; any other value, such as 1, shows both.
        if(isAdmin == 0)
        {
            holder.binding.tvEdit.visibility=View.GONE
            holder.binding.tvDelete.visibility = View.GONE
        }
        else
        {
            holder.binding.tvEdit.visibility=View.VISIBLE
            holder.binding.tvDelete.visibility = View.VISIBLE
        }

        // hide the grade for grade id 7
        if(product?.grade_id == 7) holder.binding.tvGrade.visibility = View.GONE
        else holder.binding.tvGrade.visibility = View.VISIBLE
        //check if multiple image is present yes then show otherise single image
        if (product?.multiple_images!=null && product.multiple_images.isNotEmpty()){
            // Only the first entry of multiple_images is shown, joined to ApiClient.IMG_URL, while
            // file_path below is handed to Picasso as it stands.
            holder.updateWithUrl("${ApiClient.IMG_URL}${product.multiple_images[0]}")
        }else{

            holder.updateWithUrl(product?.file_path)

        }

        holder.binding.tvItemName.text          = product?.name ?: ""
        holder.binding.tvGrade.text             = product?.grade ?: ""
        holder.binding.tvItemPrice.text         = "\u20B9 ${product?.price}/${product?.unit}"
        // This is equals on a nullable String, so a null previous_price is not "NA" and the row
        // stays visible. Only the exact text "NA" hides it.
        if(product?.previous_price.equals("NA")) {
            holder.binding.tvPrePrice.visibility = View.GONE
        } else {
            holder.binding.tvPrePrice.visibility = View.VISIBLE
            holder.binding.tvPrePrice.text          = "${context.resources.getString(R.string.pre_price)} \u20B9 ${product?.previous_price}"
        }
        if(product?.price_difference.equals("NA")) {
            holder.binding.tvDiffrenece.visibility = View.GONE
        } else {
            // The sign is read from the string form: "-3.50" gets the down arrow and downaeeow
            // colour, and "3.50" gets the up arrow and uparrow colour. Each branch also sets the
            // view visible again, undoing a hide left on a holder recycled from an "NA" row.
            if(product?.price_difference.toString().contains("-")){
                holder.binding.tvDiffrenece.text        = "${context.resources.getString(R.string.diff)} ${product?.price_difference}"
                //down
                holder.binding.ivArrow.setImageResource(R.drawable.down_arrow)
                holder.binding.tvDiffrenece.setTextColor(context.getResources().getColor(R.color.downaeeow));
                holder.binding.tvDiffrenece.visibility = View.VISIBLE

            }else{
                holder.binding.tvDiffrenece.text        = "${context.resources.getString(R.string.diff)} ${product?.price_difference}"
                //up
                holder.binding.ivArrow.setImageResource(R.drawable.up_arrow)
                holder.binding.tvDiffrenece.setTextColor(context.getResources().getColor(R.color.uparrow));
                holder.binding.tvDiffrenece.visibility = View.VISIBLE

            }
        }

        // All four listeners are set again on every bind, so a reused holder passes the product
        // currently at this position.
        holder.itemView.setOnClickListener {
            listener.onProductClick(product)
        }
        holder.binding.tvEdit.setOnClickListener {
            listenrEdit.onEditClick(product)
        }
        holder.binding.tvDelete.setOnClickListener {
            listenrDelete.onDeleteClick(product)
        }
        holder.binding.ivItemImage.setOnClickListener {
            listenerImage.onImageClick(product)
        }

    }
}
