/*
 * Maps layout resource ids to generated binding classes, and maps root-view tags back to layout
 * ids. A static SparseIntArray turns each R.layout id into a local id from 1 to 14. getDataBinder
 * switches on that local id, checks the root view's tag against the expected "layout/<name>_0"
 * string, and builds the matching binding class. Two more static tables, built on first use inside
 * nested classes, answer getLayoutId for a tag and convertBrIdToString for a variable id.
 * collectDependencies returns the data binding library's base adapters mapper as this mapper's
 * single dependency.
 */
package com.elmerio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elmerio.mokabalalwancom.R;

import app.databinding.BelbeLiaBindingImpl;
import app.databinding.SplashBindingImpl;
import app.databinding.CommentBindingImpl;
import app.databinding.OrderRatingItemBinding;
import app.databinding.RatingProductItemBinding;
import app.databinding.OrderDetailsRatingItemBinding;
import app.databinding.AllCommentsItemBinding;
import app.databinding.BrandsBindingImpl;
import app.databinding.RateProductsBinding;
import app.databinding.OrderRatingBindingImpl;
import app.databinding.DeliveryTypeBinding;
import app.databinding.LoginBinding;
import app.databinding.WebViewBinding;
import app.databinding.ProductItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder reads 0 as a layout it does not handle. Each value must stay unique and match
   * one case in the switch.
   */
  private static final int LAYOUT_ACTIVITYINTROIMAGES = 1;

  private static final int LAYOUT_ACTIVITYSPLASH = 2;

  private static final int LAYOUT_CELLCOMMENT = 3;

  private static final int LAYOUT_CELLORDERRATING = 4;

  private static final int LAYOUT_CELLPRODUCTRATING = 5;

  private static final int LAYOUT_CELLSTORERATING = 6;

  private static final int LAYOUT_FRAGMENTALLCOMMENTS = 7;

  private static final int LAYOUT_FRAGMENTBRANDS = 8;

  private static final int LAYOUT_FRAGMENTRATING = 9;

  private static final int LAYOUT_FRAGMENTRATINGDETAILS = 10;

  private static final int LAYOUT_FRAGMENTRESTAURANTBRANCHES = 11;

  private static final int LAYOUT_FRAGMENTSIGNIN = 12;

  private static final int LAYOUT_SHEETFRAGMENTPAYMENT = 13;

  private static final int LAYOUT_SHIMMERCELLSTORERATING = 14;

  /**
   * Keyed by R.layout id, with the local ids above as values, and sized for its 14 entries. It is
   * filled once when the class loads, before any getDataBinder call can read it.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Adding a layout needs a new constant, a put here, a switch case and a tag entry in
    // InnerLayoutIdLookup. Leaving one out makes that layout fall through to null from
    // getDataBinder or 0 from getLayoutId.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro_images, LAYOUT_ACTIVITYINTROIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_comment, LAYOUT_CELLCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_order_rating, LAYOUT_CELLORDERRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_product_rating, LAYOUT_CELLPRODUCTRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_store_rating, LAYOUT_CELLSTORERATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_comments, LAYOUT_FRAGMENTALLCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_brands, LAYOUT_FRAGMENTBRANDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rating, LAYOUT_FRAGMENTRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rating_details, LAYOUT_FRAGMENTRATINGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_restaurant_branches, LAYOUT_FRAGMENTRESTAURANTBRANCHES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in, LAYOUT_FRAGMENTSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sheet_fragment_payment, LAYOUT_SHEETFRAGMENTPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_cell_store_rating, LAYOUT_SHIMMERCELLSTORERATING);
  }

  /**
   * Builds a new one-element list on every call, holding a new base adapters mapper from the data
   * binding library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single-root layout. For example, R.layout.activity_splash gives local
   * id 2. A tag of "layout/activity_splash_0" returns a SplashBindingImpl, any other tag throws
   * IllegalArgumentException naming the layout, and a null tag throws RuntimeException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId absent from the table yields 0, which skips the whole block and returns null
    // without reading the view's tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag check runs only for layouts known here, so a tagless view of another layout still
      // gets null rather than an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the constant string, so a tag that is not a String simply fails
      // the match and reaches the throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYINTROIMAGES: {
          if ("layout/activity_intro_images_0".equals(tag)) {
            return new BelbeLiaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro_images is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new SplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLCOMMENT: {
          if ("layout/cell_comment_0".equals(tag)) {
            return new CommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLORDERRATING: {
          if ("layout/cell_order_rating_0".equals(tag)) {
            return new OrderRatingItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_order_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLPRODUCTRATING: {
          if ("layout/cell_product_rating_0".equals(tag)) {
            return new RatingProductItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_product_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLSTORERATING: {
          if ("layout/cell_store_rating_0".equals(tag)) {
            return new OrderDetailsRatingItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_store_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLCOMMENTS: {
          if ("layout/fragment_all_comments_0".equals(tag)) {
            return new AllCommentsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_comments is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBRANDS: {
          if ("layout/fragment_brands_0".equals(tag)) {
            return new BrandsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_brands is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRATING: {
          if ("layout/fragment_rating_0".equals(tag)) {
            return new RateProductsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRATINGDETAILS: {
          if ("layout/fragment_rating_details_0".equals(tag)) {
            return new OrderRatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rating_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESTAURANTBRANCHES: {
          if ("layout/fragment_restaurant_branches_0".equals(tag)) {
            return new DeliveryTypeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_restaurant_branches is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNIN: {
          if ("layout/fragment_sign_in_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_SHEETFRAGMENTPAYMENT: {
          if ("layout/sheet_fragment_payment_0".equals(tag)) {
            return new WebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sheet_fragment_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_SHIMMERCELLSTORERATING: {
          if ("layout/shimmer_cell_store_rating_0".equals(tag)) {
            return new ProductItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shimmer_cell_store_rating is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, or when a local id has no
    // case in the switch.
    return null;
  }

  /**
   * A null or empty array returns null at once. For a known layout only the first view's tag is
   * checked, and every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Layout id for a root tag such as "layout/activity_splash_0"; 0 for a tag of no layout here.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is read.
    if (tag == null) {
      return 0;
    }
    // The null check comes before unboxing, because unboxing a missing entry would throw
    // NullPointerException. For example, "layout/fragment_brands_0" returns
    // R.layout.fragment_brands and "layout/unknown_0" returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for localId in InnerBrLookup, or null for an id outside 0 to 6, since
   * SparseArray.get returns null for a missing key. For example, 1 gives "comment" and 6 gives
   * "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Kept in a nested class so the table is built on the first getLayoutId call rather than when
   * the mapper loads. Its keys are the same tag strings that getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_intro_images_0", R.layout.activity_intro_images);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/cell_comment_0", R.layout.cell_comment);
      sKeys.put("layout/cell_order_rating_0", R.layout.cell_order_rating);
      sKeys.put("layout/cell_product_rating_0", R.layout.cell_product_rating);
      sKeys.put("layout/cell_store_rating_0", R.layout.cell_store_rating);
      sKeys.put("layout/fragment_all_comments_0", R.layout.fragment_all_comments);
      sKeys.put("layout/fragment_brands_0", R.layout.fragment_brands);
      sKeys.put("layout/fragment_rating_0", R.layout.fragment_rating);
      sKeys.put("layout/fragment_rating_details_0", R.layout.fragment_rating_details);
      sKeys.put("layout/fragment_restaurant_branches_0", R.layout.fragment_restaurant_branches);
      sKeys.put("layout/fragment_sign_in_0", R.layout.fragment_sign_in);
      sKeys.put("layout/sheet_fragment_payment_0", R.layout.sheet_fragment_payment);
      sKeys.put("layout/shimmer_cell_store_rating_0", R.layout.shimmer_cell_store_rating);
    }
  }

  /**
   * Names of the variable ids the bindings here pass to notifyPropertyChanged.
   */
  private static class InnerBrLookup {
    /**
     * Ids 0 through 6 are dense and the array is sized exactly for them. Like the layout table, it
     * is filled on the first use of convertBrIdToString.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "comment");
      sKeys.put(2, "storeSelected");
      sKeys.put(3, "ratingProduct");
      sKeys.put(4, "orderDetails");
      sKeys.put(5, "orderRating");
      sKeys.put(6, "viewModel");
    }
  }
}
