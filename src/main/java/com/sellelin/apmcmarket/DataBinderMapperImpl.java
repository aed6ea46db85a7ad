/*
 * Maps this app's data-binding layouts to their binding classes and back. A layout resource id is
 * first turned into a small internal number through INTERNAL_LAYOUT_ID_LOOKUP. The switch in
 * getDataBinder then picks the binding class from that number, and the view's tag must match the
 * layout's expected tag string before the binding is built. getLayoutId runs the other way, from a
 * tag string to a layout resource id, and convertBrIdToString turns a variable id into its name.
 * All tables are static and filled once in static initializers, so every instance shares them and
 * only reads them afterwards.
 */
package com.sellelin.apmcmarket;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sellelin.apmcmarket.databinding.ActivityAdminHomeBindingImpl;
import com.sellelin.apmcmarket.databinding.ActivityHomeBindingImpl;
import com.sellelin.apmcmarket.databinding.ActivityImageViewBindingImpl;
import com.sellelin.apmcmarket.databinding.ActivityInactivProductsBindingImpl;
import com.sellelin.apmcmarket.databinding.ActivityLanguageSelectBindingImpl;
import com.sellelin.apmcmarket.databinding.ActivityLoginBindingImpl;
import com.sellelin.apmcmarket.databinding.ActivityMainBindingImpl;
import com.sellelin.apmcmarket.databinding.ActivityPriceUpdateBindingImpl;
import com.sellelin.apmcmarket.databinding.ActivityProductHistoryBindingImpl;
import com.sellelin.apmcmarket.databinding.ActivitySelectBindingImpl;
import com.sellelin.apmcmarket.databinding.ActivitySingleProductBindingImpl;
import com.sellelin.apmcmarket.databinding.DeleteCategoryDialogBindingImpl;
import com.sellelin.apmcmarket.databinding.DialogAddCategoryBindingImpl;
import com.sellelin.apmcmarket.databinding.DialogAddGradeBindingImpl;
import com.sellelin.apmcmarket.databinding.DialogAddProductBindingImpl;
import com.sellelin.apmcmarket.databinding.DialogDeleteGradeBindingImpl;
import com.sellelin.apmcmarket.databinding.DialogSelectLanguageBindingImpl;
import com.sellelin.apmcmarket.databinding.ImagesDialogLayoutBindingImpl;
import com.sellelin.apmcmarket.databinding.MenuLayoutDialogBindingImpl;
import com.sellelin.apmcmarket.databinding.SingleCategoryLayoutBindingImpl;
import com.sellelin.apmcmarket.databinding.SingleHistoryLayoutBindingImpl;
import com.sellelin.apmcmarket.databinding.SingleImageLayoutBindingImpl;
import com.sellelin.apmcmarket.databinding.SingleInactiveProductBindingImpl;
import com.sellelin.apmcmarket.databinding.SingleItemLayoutBindingImpl;
import com.sellelin.apmcmarket.databinding.SingleItemLayoutNewBindingImpl;
import com.sellelin.apmcmarket.databinding.SinglePriceUpdateBindingImpl;
import com.sellelin.apmcmarket.databinding.SingleSelectCategoryLayoutBindingImpl;
import com.sellelin.apmcmarket.databinding.SingleViewpagerLayoutBindingImpl;
import com.sellelin.apmcmarket.databinding.UpdateProfileLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the library's DataBinderMapper, so the data binding framework calls these overrides to
 * build bindings and resolve tags. Each lookup answers null or 0 for a layout id or tag it does
 * not know, rather than throwing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers run from 1 to 29 with no gaps or repeats. 0 is kept free because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as not one of these
   * layouts. A new layout needs a new number here, an entry in the static block below, a case in
   * the switch and an entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYADMINHOME = 1;

  private static final int LAYOUT_ACTIVITYHOME = 2;

  private static final int LAYOUT_ACTIVITYIMAGEVIEW = 3;

  private static final int LAYOUT_ACTIVITYINACTIVPRODUCTS = 4;

  private static final int LAYOUT_ACTIVITYLANGUAGESELECT = 5;

  private static final int LAYOUT_ACTIVITYLOGIN = 6;

  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYPRICEUPDATE = 8;

  private static final int LAYOUT_ACTIVITYPRODUCTHISTORY = 9;

  private static final int LAYOUT_ACTIVITYSELECT = 10;

  private static final int LAYOUT_ACTIVITYSINGLEPRODUCT = 11;

  private static final int LAYOUT_DELETECATEGORYDIALOG = 12;

  private static final int LAYOUT_DIALOGADDCATEGORY = 13;

  private static final int LAYOUT_DIALOGADDGRADE = 14;

  private static final int LAYOUT_DIALOGADDPRODUCT = 15;

  private static final int LAYOUT_DIALOGDELETEGRADE = 16;

  private static final int LAYOUT_DIALOGSELECTLANGUAGE = 17;

  private static final int LAYOUT_IMAGESDIALOGLAYOUT = 18;

  private static final int LAYOUT_MENULAYOUTDIALOG = 19;

  private static final int LAYOUT_SINGLECATEGORYLAYOUT = 20;

  private static final int LAYOUT_SINGLEHISTORYLAYOUT = 21;

  private static final int LAYOUT_SINGLEIMAGELAYOUT = 22;

  private static final int LAYOUT_SINGLEINACTIVEPRODUCT = 23;

  private static final int LAYOUT_SINGLEITEMLAYOUT = 24;

  private static final int LAYOUT_SINGLEITEMLAYOUTNEW = 25;

  private static final int LAYOUT_SINGLEPRICEUPDATE = 26;

  private static final int LAYOUT_SINGLESELECTCATEGORYLAYOUT = 27;

  private static final int LAYOUT_SINGLEVIEWPAGERLAYOUT = 28;

  private static final int LAYOUT_UPDATEPROFILELAYOUT = 29;

  /**
   * Keyed by resource id from R.layout and valued by the internal numbers above. The initial
   * capacity of 29 equals the number of entries put into it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Filled once when the class is first loaded. Each R.layout id must appear once, since a
    // second put for the same key would overwrite the first number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_admin_home, LAYOUT_ACTIVITYADMINHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_view, LAYOUT_ACTIVITYIMAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inactiv_products, LAYOUT_ACTIVITYINACTIVPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_language_select, LAYOUT_ACTIVITYLANGUAGESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_price_update, LAYOUT_ACTIVITYPRICEUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_product_history, LAYOUT_ACTIVITYPRODUCTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select, LAYOUT_ACTIVITYSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_single_product, LAYOUT_ACTIVITYSINGLEPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delete_category_dialog, LAYOUT_DELETECATEGORYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_category, LAYOUT_DIALOGADDCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_grade, LAYOUT_DIALOGADDGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_product, LAYOUT_DIALOGADDPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete_grade, LAYOUT_DIALOGDELETEGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_language, LAYOUT_DIALOGSELECTLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.images_dialog_layout, LAYOUT_IMAGESDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_layout_dialog, LAYOUT_MENULAYOUTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_category_layout, LAYOUT_SINGLECATEGORYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_history_layout, LAYOUT_SINGLEHISTORYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_image_layout, LAYOUT_SINGLEIMAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_inactive_product, LAYOUT_SINGLEINACTIVEPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_item_layout, LAYOUT_SINGLEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_item_layout_new, LAYOUT_SINGLEITEMLAYOUTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_price_update, LAYOUT_SINGLEPRICEUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_select_category_layout, LAYOUT_SINGLESELECTCATEGORYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_viewpager_layout, LAYOUT_SINGLEVIEWPAGERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.update_profile_layout, LAYOUT_UPDATEPROFILELAYOUT);
  }

  /**
   * Builds the binding for a single root view: resolve the layout number, require a tag, then
   * match the tag to pick and construct the binding class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id missing from the table, get returns 0, so layouts without a binding here fall
    // through to the final return null without touching the view's tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be checked against its expected tag
      // string, so it is rejected with a RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case returns a binding when the tag equals layout/<name>_0 for its own layout and
      // otherwise throws; no case falls through to another case or to return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADMINHOME: {
          if ("layout/activity_admin_home_0".equals(tag)) {
            return new ActivityAdminHomeBindingImpl(component, view);
          }
          // Throwing here, instead of returning null, makes a view from a different layout or with
          // an altered tag fail at once, with the received tag in the message.
          throw new IllegalArgumentException("The tag for activity_admin_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMAGEVIEW: {
          if ("layout/activity_image_view_0".equals(tag)) {
            return new ActivityImageViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINACTIVPRODUCTS: {
          if ("layout/activity_inactiv_products_0".equals(tag)) {
            return new ActivityInactivProductsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inactiv_products is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLANGUAGESELECT: {
          if ("layout/activity_language_select_0".equals(tag)) {
            return new ActivityLanguageSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_language_select is invalid. Received: " + tag);
        }
        // Worked example: R.layout.activity_login maps to 6 in the lookup, which selects this
        // case. With the tag layout/activity_login_0 it returns a new ActivityLoginBindingImpl,
        // and any other non-null tag throws IllegalArgumentException naming the tag received.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRICEUPDATE: {
          if ("layout/activity_price_update_0".equals(tag)) {
            return new ActivityPriceUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_price_update is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTHISTORY: {
          if ("layout/activity_product_history_0".equals(tag)) {
            return new ActivityProductHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECT: {
          if ("layout/activity_select_0".equals(tag)) {
            return new ActivitySelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSINGLEPRODUCT: {
          if ("layout/activity_single_product_0".equals(tag)) {
            return new ActivitySingleProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_single_product is invalid. Received: " + tag);
        }
        case  LAYOUT_DELETECATEGORYDIALOG: {
          if ("layout/delete_category_dialog_0".equals(tag)) {
            return new DeleteCategoryDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for delete_category_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDCATEGORY: {
          if ("layout/dialog_add_category_0".equals(tag)) {
            return new DialogAddCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_category is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDGRADE: {
          if ("layout/dialog_add_grade_0".equals(tag)) {
            return new DialogAddGradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_grade is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDPRODUCT: {
          if ("layout/dialog_add_product_0".equals(tag)) {
            return new DialogAddProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_product is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDELETEGRADE: {
          if ("layout/dialog_delete_grade_0".equals(tag)) {
            return new DialogDeleteGradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_delete_grade is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTLANGUAGE: {
          if ("layout/dialog_select_language_0".equals(tag)) {
            return new DialogSelectLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_language is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGESDIALOGLAYOUT: {
          if ("layout/images_dialog_layout_0".equals(tag)) {
            return new ImagesDialogLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for images_dialog_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MENULAYOUTDIALOG: {
          if ("layout/menu_layout_dialog_0".equals(tag)) {
            return new MenuLayoutDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_layout_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLECATEGORYLAYOUT: {
          if ("layout/single_category_layout_0".equals(tag)) {
            return new SingleCategoryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_category_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEHISTORYLAYOUT: {
          if ("layout/single_history_layout_0".equals(tag)) {
            return new SingleHistoryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_history_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEIMAGELAYOUT: {
          if ("layout/single_image_layout_0".equals(tag)) {
            return new SingleImageLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_image_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEINACTIVEPRODUCT: {
          if ("layout/single_inactive_product_0".equals(tag)) {
            return new SingleInactiveProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_inactive_product is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEITEMLAYOUT: {
          if ("layout/single_item_layout_0".equals(tag)) {
            return new SingleItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_item_layout is invalid. Received: " + tag);
        }
        // The tag layout/single_item_layout_new_0 matches only here. Because equals is an exact
        // comparison, it never satisfies the single_item_layout case above, which would throw for
        // it.
        case  LAYOUT_SINGLEITEMLAYOUTNEW: {
          if ("layout/single_item_layout_new_0".equals(tag)) {
            return new SingleItemLayoutNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_item_layout_new is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEPRICEUPDATE: {
          if ("layout/single_price_update_0".equals(tag)) {
            return new SinglePriceUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_price_update is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLESELECTCATEGORYLAYOUT: {
          if ("layout/single_select_category_layout_0".equals(tag)) {
            return new SingleSelectCategoryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_select_category_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEVIEWPAGERLAYOUT: {
          if ("layout/single_viewpager_layout_0".equals(tag)) {
            return new SingleViewpagerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_viewpager_layout is invalid. Received: " + tag);
        }
        // Last case. A layout added to the lookup but given no case here would skip every case and
        // reach return null even with a valid tag.
        case  LAYOUT_UPDATEPROFILELAYOUT: {
          if ("layout/update_profile_layout_0".equals(tag)) {
            return new UpdateProfileLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for update_profile_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP; every known layout either
    // returns a binding or throws above.
    return null;
  }

  /**
   * Multi-root overload: it returns null for a null or empty array, and also returns null for
   * every layout, known or not. Its only other effect is the tag check on views[0].
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. For a known layout a missing tag throws
      // RuntimeException, the same rule as in the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: given a tag such as layout/activity_home_0 it
   * returns R.layout.activity_home, and it returns 0 for a null or unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup here is what first loads that class and builds its map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing, because unboxing a null Integer for an unknown tag
    // would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding variable id. The table maps only 0 to _all, matching
   * BR._all, so any other id yields null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list holding a fresh mapper from the data binding library's
   * baseAdapters package, declaring it as the one mapper this one depends on.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class so its static block runs only when convertBrIdToString first reads
   * sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Also loaded lazily, on the first getLayoutId call. Its 29 tag keys must stay in step with the
   * tag strings tested in getDataBinder and the layouts in INTERNAL_LAYOUT_ID_LOOKUP, or a tag
   * could resolve to a layout whose binding check then rejects it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

    static {
      // Each key is the layout's name wrapped as layout/<name>_0, the same string the matching
      // switch case in getDataBinder requires.
      sKeys.put("layout/activity_admin_home_0", R.layout.activity_admin_home);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_image_view_0", R.layout.activity_image_view);
      sKeys.put("layout/activity_inactiv_products_0", R.layout.activity_inactiv_products);
      sKeys.put("layout/activity_language_select_0", R.layout.activity_language_select);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_price_update_0", R.layout.activity_price_update);
      sKeys.put("layout/activity_product_history_0", R.layout.activity_product_history);
      sKeys.put("layout/activity_select_0", R.layout.activity_select);
      sKeys.put("layout/activity_single_product_0", R.layout.activity_single_product);
      sKeys.put("layout/delete_category_dialog_0", R.layout.delete_category_dialog);
      sKeys.put("layout/dialog_add_category_0", R.layout.dialog_add_category);
      sKeys.put("layout/dialog_add_grade_0", R.layout.dialog_add_grade);
      sKeys.put("layout/dialog_add_product_0", R.layout.dialog_add_product);
      sKeys.put("layout/dialog_delete_grade_0", R.layout.dialog_delete_grade);
      sKeys.put("layout/dialog_select_language_0", R.layout.dialog_select_language);
      sKeys.put("layout/images_dialog_layout_0", R.layout.images_dialog_layout);
      sKeys.put("layout/menu_layout_dialog_0", R.layout.menu_layout_dialog);
      sKeys.put("layout/single_category_layout_0", R.layout.single_category_layout);
      sKeys.put("layout/single_history_layout_0", R.layout.single_history_layout);
      sKeys.put("layout/single_image_layout_0", R.layout.single_image_layout);
      sKeys.put("layout/single_inactive_product_0", R.layout.single_inactive_product);
      sKeys.put("layout/single_item_layout_0", R.layout.single_item_layout);
      sKeys.put("layout/single_item_layout_new_0", R.layout.single_item_layout_new);
      sKeys.put("layout/single_price_update_0", R.layout.single_price_update);
      sKeys.put("layout/single_select_category_layout_0", R.layout.single_select_category_layout);
      sKeys.put("layout/single_viewpager_layout_0", R.layout.single_viewpager_layout);
      sKeys.put("layout/update_profile_layout_0", R.layout.update_profile_layout);
    }
  }
}
