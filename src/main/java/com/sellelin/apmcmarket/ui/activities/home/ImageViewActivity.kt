/*
 * Shows a product's images in a horizontal pager with a thumbnail strip below it. Tapping a
 * thumbnail moves the pager to that image, and tapping the pager hides or shows the strip. The
 * product arrives as the serializable intent extra "product". If it has no gallery images, the
 * text after "uploads/" in its file path becomes the only image.
 */
package com.sellelin.apmcmarket.ui.activities.home

import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.databinding.ActivityImageViewBinding
import com.sellelin.apmcmarket.models.getProducts.Product
import com.sellelin.apmcmarket.ui.adapters.ViewImagesAdapter
import com.sellelin.apmcmarket.ui.adapters.ViewpagerAdapter
import com.sellelin.apmcmarket.utils.application.BaseActivity

class ImageViewActivity : BaseActivity(), ViewImagesAdapter.ImageSelect, ViewpagerAdapter.Clicked {
    private lateinit var binding: ActivityImageViewBinding
    private lateinit var imagesArray: MutableList<String>
    private var isvisible = true
    lateinit var product: Product
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_view)

        // Throws if the extra is missing or is not a Product, because the cast is to a non-null
        // type.
        product = intent.getSerializableExtra("product") as Product

        // The cast does not copy, so the add below changes the product's own list.
        imagesArray =
            product.multiple_images as MutableList<String>

        if (imagesArray.isNotEmpty()) {
            binding.vpProductImage.adapter =
                ViewpagerAdapter(imagesArray, this)
            binding.vpProductImage.orientation = ViewPager2.ORIENTATION_HORIZONTAL

            binding.rvImages.setHasFixedSize(true)
            binding.rvImages.layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            // The cache size equals the image count, so every thumbnail view stays cached once it
            // is created.
            binding.rvImages.setItemViewCacheSize(imagesArray.size)
            binding.rvImages.adapter = ViewImagesAdapter(imagesArray, this)
        } else {
            // No gallery images: fall back to the single image from the product's file path
            try {
                // For example, "x/uploads/a.jpg" gives "a.jpg". Without "uploads/", index 1
                // throws, the catch swallows it, and neither adapter is set.
                val URL = product.file_path.split("uploads/")[1]
                imagesArray.add(URL)

                binding.vpProductImage.adapter =
                    ViewpagerAdapter(imagesArray, this)
                binding.vpProductImage.orientation = ViewPager2.ORIENTATION_HORIZONTAL

                binding.rvImages.setHasFixedSize(true)
                binding.rvImages.layoutManager =
                    LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                binding.rvImages.setItemViewCacheSize(imagesArray.size)
                binding.rvImages.adapter = ViewImagesAdapter(imagesArray, this)
            } catch (ex: Exception) {

            }
        }

        binding.backImageView.setOnClickListener { finish() }

    }

    /**
     * The pager scrolls smoothly to the position reported by the thumbnail adapter.
     */
    override fun onImageSelect(pos: Int) {
        binding.vpProductImage.setCurrentItem(pos, true)
    }

    /**
     * isvisible starts true to match the strip being shown at first. GONE also frees the strip's
     * layout space.
     */
    override fun onClicked() {
        if (!isvisible){
            binding.rvImages.visibility = View.VISIBLE
            isvisible = true
        }else{
            binding.rvImages.visibility= View.GONE
            isvisible = false
        }
    }
}
