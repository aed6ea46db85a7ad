/*
 * Binding base for a pager page holding one PhotoView, the zoomable image view from the photoview
 * library, set by the subclass.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.github.chrisbanes.photoview.PhotoView;

public abstract class SingleViewpagerLayoutBinding extends ViewDataBinding {
  public final PhotoView imageView7;

  protected SingleViewpagerLayoutBinding(Object component, View root, int localFieldCount,
      PhotoView imageView7) {
    super(component, root, localFieldCount);
    this.imageView7 = imageView7;
  }
}
