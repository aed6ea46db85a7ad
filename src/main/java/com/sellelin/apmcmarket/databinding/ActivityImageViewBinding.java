/*
 * Exposes the image viewer's views: a ViewPager2 for product images, a back ImageView and a
 * RecyclerView of images. The fields are final and are set once, in constructor parameter order,
 * from the subclass's lookups.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ActivityImageViewBinding extends ViewDataBinding {
  public final ViewPager2 vpProductImage;
  public final ImageView backImageView;
  public final RecyclerView rvImages;

  protected ActivityImageViewBinding(Object component, View root, int localFieldCount,
      ViewPager2 vpProductImage,
      ImageView backImageView,
      RecyclerView rvImages) {
    super(component, root, localFieldCount);
    this.vpProductImage = vpProductImage;
    this.backImageView = backImageView;
    this.rvImages = rvImages;
  }
}
