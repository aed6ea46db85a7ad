/*
 * Shows a product's price history, one row per ProductHistory entry, each with a date, price, unit
 * and optional previous price and difference. Labels come from string resources through the
 * context captured in onCreateViewHolder, which must run before binding.
 */
package com.sellelin.apmcmarket.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.databinding.SingleHistoryLayoutBinding
import com.sellelin.apmcmarket.models.productHistory.ProductHistory

class HistoryAdapter(val list: List<ProductHistory>?) :
    RecyclerView.Adapter<HistoryAdapter.MyViewHolder>() {

    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val binding: SingleHistoryLayoutBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(
                    parent.context
                ), R.layout.single_history_layout, parent, false
            )

        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = list?.get(position)

        // String templates print "null" for a missing entry or field.
        holder.binding.date.text = "${context.resources.getString(R.string.date)} ${data?.created_at}"

        // A Regex prints as its pattern, so the text is the label, a space, ₹, a space and the
        // price.
        holder.binding.price.text =
            "${"${context.resources.getString(R.string.price_his)} ₹".toRegex()} ${data?.product_price}"

        // Only the exact text "NA" hides the line. A null value is not equal to "NA", so that line
        // stays visible.
        if (data?.previous_price.equals("NA")) {
            holder.binding.priviousPrice.visibility = View.GONE
        } else {
            holder.binding.priviousPrice.visibility = View.VISIBLE
            holder.binding.priviousPrice.text =
                "${"${context.resources.getString(R.string.pre_price)} ₹".toRegex()} ${data?.previous_price}"
        }

        // Hidden on the same "NA" rule as the previous price. This line has no ₹ prefix.
        if (data?.price_difference.equals("NA")) {
            holder.binding.priceDifference.visibility = View.GONE
        } else {
            holder.binding.priceDifference.visibility = View.VISIBLE
            holder.binding.priceDifference.text =
                "${context.resources.getString(R.string.price_diff)} ${data?.price_difference}"
        }
        holder.binding.unit.text = "${data?.unit}"
    }

    class MyViewHolder(val binding: SingleHistoryLayoutBinding) : RecyclerView.ViewHolder(binding.root)
}
