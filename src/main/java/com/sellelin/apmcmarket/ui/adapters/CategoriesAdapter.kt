/*
 * Shows category names as a list in which, after a tap, only the tapped category is highlighted. A
 * tap sets the isSelected flag of every item, reports the tapped item's id and position to the
 * CategoryClick listener, and then redraws all rows, so setView restyles each row from its flag.
 * The colours come from the context taken from the parent when holders are created.
 */
package com.sellelin.apmcmarket.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.databinding.SingleCategoryLayoutBinding
import com.sellelin.apmcmarket.models.getProducts.Category

class CategoriesAdapter(
    var list: List<Category>?,
    var listener: CategoryClick
) : RecyclerView.Adapter<CategoriesAdapter.MyViewHolder>() {

    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val binding: SingleCategoryLayoutBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(
                    parent.context
                ), R.layout.single_category_layout, parent, false
            )

        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.textView4.text = list?.get(position)?.name ?: ""
        setView(holder.binding, position)

        holder.itemView.setOnClickListener {
            selectItem(position)
        }
    }


    class MyViewHolder(var binding: SingleCategoryLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)


    interface CategoryClick {
        fun onItemClick(catId: Int, pos: Int)
    }

    private fun setView(binding: SingleCategoryLayoutBinding, position: Int) {
        // Every branch sets both background and text colour, so a recycled row never keeps the
        // style of the item it showed before.
        if (list!![position].isSelected) {
            binding.constLayout.setBackgroundResource(R.drawable.tab_bg)
            binding.textView4.setTextColor(
                context.resources.getColor(
                    R.color.white
                )
            )
        } else {
            binding.constLayout.setBackgroundColor(
                context.resources.getColor(
                    R.color.transpernt
                )
            )
            binding.textView4.setTextColor(
                context.resources.getColor(
                    R.color.grey
                )
            )
        }
    }

    private fun selectItem(position: Int) {
        for (i in 0 until list!!.size) {
            // Sets true on the tapped index and false on every other, e.g. tapping position 2 of 4
            // leaves only item 2 selected.
            list!![i].isSelected = position == i
        }
        listener.onItemClick(list!![position].id, position)
        // A full refresh is needed because the row that was selected before, wherever it is, must
        // lose its highlight as well.
        notifyDataSetChanged()
    }

}
