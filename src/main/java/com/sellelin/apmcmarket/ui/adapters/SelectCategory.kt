/*
 * Lists category names as tappable rows. Tapping a name passes that category's id, its row
 * position and its name to the CategoryClick listener.
 */
package com.sellelin.apmcmarket.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.databinding.SingleSelectCategoryLayoutBinding
import com.sellelin.apmcmarket.models.getProducts.Category

class SelectCategory(var list: List<Category>?,var listener: CategoryClick):RecyclerView.Adapter<SelectCategory.MyViewHolder>() {

    /**
     * Assigned when the first view holder is created, before any row is bound.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val binding: SingleSelectCategoryLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.single_select_category_layout,
            parent,
            false
        )
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A missing list or a null name shows an empty string.
        holder.binding.tvCatName.text = list?.get(position)?.name ?: ""
        holder.binding.tvCatName.setOnClickListener {
            // The id and name are read from list when the row is tapped, not when it is bound, so
            // they come from whatever list holds at that moment.
            listener.onItemClick(list!![position].id,position,list!![position].name)
        }
    }

    /**
     * Receives the tapped category's id, row position and possibly null name.
     */
    interface CategoryClick{
        fun onItemClick(catId: Int,pos:Int,name: String?)

    }

    class MyViewHolder(var binding:SingleSelectCategoryLayoutBinding):RecyclerView.ViewHolder(binding.root)
}
