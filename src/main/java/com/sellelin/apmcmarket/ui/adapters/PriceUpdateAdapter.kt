/*
 * Shows each product as a card whose price field and unit spinner stay locked until the change
 * button is pressed. A second press locks them again and sends the product id, the chosen unit and
 * the trimmed price text to the PriceChange listener. The reset button restores the list's price,
 * name and unit, locks the card and sends those original values. Each lock or unlock also reports
 * the row position and new state to StateDetect, while each row's edit flag and chosen unit live
 * in its view holder.
 */
package com.sellelin.apmcmarket.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.jaredrummler.materialspinner.MaterialSpinner
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.databinding.SinglePriceUpdateBinding
import com.sellelin.apmcmarket.models.getProducts.Product

class PriceUpdateAdapter(private val list:List<Product>?,private val listener:
PriceChange,private val stateListener:StateDetect):
    RecyclerView.Adapter<PriceUpdateAdapter.MyViewHolder>() {


        /**
         * Assigned in onCreateViewHolder and read by the click handlers for colors and strings;
         * handlers only exist on created holders, so it is set before any of them run.
         */
        private lateinit var context: Context

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceUpdateAdapter.MyViewHolder {
        context = parent.context
        val binding:SinglePriceUpdateBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.single_price_update,
            parent,
            false
        )
        return MyViewHolder(binding)
    }

        override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        return list?.size ?: 0
    }

        override fun onBindViewHolder(holder: PriceUpdateAdapter.MyViewHolder, position: Int) {
        val current = list?.get(position)

        holder.binding.etPrice.setText(current?.price)
        holder.binding.productName.text = current?.name
        // Seeding selectedQuantity from the product's unit makes a save without touching the
        // spinner send the unit already stored.
        if (current != null) {
            holder.selectedQuantity = current.unit

        }
            // The spinner offers five fixed units; picking one overwrites selectedQuantity with
            // the item's text.
            holder.binding.spinnerQuatity.setItems("Kilogram","Gram","Litre","Millilitre","Quintal")
            holder.binding.spinnerQuatity.setOnItemSelectedListener { view, position, id, item ->
                holder.selectedQuantity = item.toString()
            }

            // Restores the original values and leaves edit mode
            holder.binding.btnReset.setOnClickListener {
                holder.binding.cvItemUpdate.setCardBackgroundColor(context.resources.getColor(R.color.white))
                holder.binding.productName.setTextColor(context.resources.getColor(R.color.red))
                holder.binding.tvDivider.setTextColor(context.resources.getColor(R.color.red))
                holder.binding.etPrice.setText(current?.price)
                holder.binding.productName.text = current?.name
                if (current != null) {
                    holder.selectedQuantity = current.unit
                    holder.binding.btnChangePrice.setText("Change")
                    DrawableCompat.setTint(holder.binding.btnChangePrice.background, context.resources.getColor(R.color.dark_grey))
                    holder.binding.etPrice.isEnabled = false
                    holder.binding.tvDivider.isEnabled = false
                    holder.binding.spinnerQuatity.isEnabled = false
                    holder.isEnabled = false
                    stateListener.onStateChanged(position, false)
                    listener.onPriceChanged(
                        com.sellelin.apmcmarket.models.changePrice.Product(
                            current.id,
                            current.unit,
                            current.price
                        )
                    )
                }
            }
            holder.binding.spinnerQuatity.setText(current?.unit)
        // The holder's isEnabled flag, not the product, decides which branch a press takes, so the
        // button alternates between unlock and save.
        holder.binding.btnChangePrice.setOnClickListener {
            if (!holder.isEnabled){
                holder.binding.btnChangePrice.setText(context.getString(R.string.save))
                holder.binding.etPrice.isEnabled = true
                holder.binding.tvDivider.isEnabled = true
                holder.binding.spinnerQuatity.isEnabled = true
                var drawable = holder.binding.btnChangePrice.background
                // DrawableCompat.wrap gives a drawable that accepts tinting on older platform
                // levels; it is set back as the background so the red tint is what shows.
                drawable = DrawableCompat.wrap(drawable!!)
                DrawableCompat.setTint(
                    drawable,
                    context.resources.getColor(R.color.red)
                )
                holder.binding.btnChangePrice.background = drawable
                holder.binding.cvItemUpdate.setCardBackgroundColor(context.resources.getColor(R.color.red))

                holder.isEnabled = true
                stateListener.onStateChanged(position, true)
            } else{
                holder.binding.btnChangePrice.setText(context.getString(R.string.change))
                holder.binding.etPrice.isEnabled = false
                holder.binding.tvDivider.isEnabled = false
                holder.binding.spinnerQuatity.isEnabled = false
                holder.isEnabled = false
                var drawable = holder.binding.btnChangePrice.background
                drawable = DrawableCompat.wrap(drawable!!)
                DrawableCompat.setTint(
                    drawable,
                    context.resources.getColor(R.color.dark_grey)
                )
                holder.binding.btnChangePrice.background = drawable
                holder.binding.cvItemUpdate.setCardBackgroundColor(context.resources.getColor(R.color.white))

                stateListener.onStateChanged(position, false)
                if (current != null) {
                    listener.onPriceChanged(
                        com.sellelin.apmcmarket.models.changePrice.Product(
                            current.id,
                            holder.selectedQuantity,
                            holder.binding.etPrice.text.toString().trim()
                        )
                    )
                }
            }
        }


    }

    interface  PriceChange{
        fun onPriceChanged(product: com.sellelin.apmcmarket.models.changePrice.Product)
    }

    interface StateDetect{
        fun onStateChanged(position: Int,state:Boolean)
    }

    /**
     * Holds per-row edit state: the unit to send and whether the card is unlocked.
     */
    class MyViewHolder(val binding: SinglePriceUpdateBinding):RecyclerView.ViewHolder(binding.root){
        var selectedQuantity:String = "Kilogram"
        var isEnabled = false
    }
}
