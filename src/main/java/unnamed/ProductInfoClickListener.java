/*
 * Click handling for ProductInfoFragment, with the id choosing how payload is read. Id 2 treats
 * payload as an HTML string and shows it in a WebViewBottomSheetFragment on the activity's
 * fragment manager. Id 1 treats it as ProductDetails and opens that product's brand details. Id 0
 * shows the fragment's size guide when its details hold a non-empty list; otherwise it calls
 * requestProductAction with 19 and the payload product's id.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util.AppUtilsKt;

import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsFragment;
import com.elmerio.controller.fragments.sub.productDetails.WebViewBottomSheetFragment;
import com.elmerio.controller.fragments.sub.productDetails.subControllers.ProductInfoFragment;
import com.elmerio.model.components.Brand;
import com.elmerio.model.components.ProductDetails;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class ProductInfoClickListener implements View.OnClickListener {
    public final int id;
    public final Object payload;
    public final Object fragment;
    public final Object extra;

    public ProductInfoClickListener(int i, Object obj, Object obj2, Object obj3) {
        this.id = i;
        this.payload = obj;
        this.fragment = obj2;
        this.extra = obj3;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        // i2 starts at 1, meaning no size guide, and drops to 0 only when a non-empty list exists.
        int i2 = 1;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                WebViewBottomSheetFragment webViewBottomSheetFragment = new WebViewBottomSheetFragment();
                String str = (String) this.payload;
                Intrinsics.checkNotNullParameter(str, "htmlBody");
                Bundle bundle = new Bundle();
                bundle.putString("html_body", str);
                webViewBottomSheetFragment.setArguments(bundle);
                FragmentActivity requireActivity = ((ProductInfoFragment) this.fragment).requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                // The sheet is tagged with its class name on the activity's support fragment
                // manager.
                webViewBottomSheetFragment.show(requireActivity.getSupportFragmentManager(), WebViewBottomSheetFragment.class.getName());
                return;
            }
            ProductInfoFragment productInfoFragment = (ProductInfoFragment) this.fragment;
            Brand brand = ((ProductDetails) this.payload).getBrand();
            String name;
            // A missing brand or a missing name both give an empty title.
            if (brand == null || (name = brand.getName()) == null) {
                name = "";
            }
            Brand brand2 = ((ProductDetails) this.payload).getBrand();
            // The brand object itself must be non-null; a product without one fails this check.
            Intrinsics.checkNotNull(brand2);
            AppUtilsKt.navigateToBrandDetailsFragment(productInfoFragment, BrandDetailsFragment.Companion.newInstance(name, brand2));
            return;
        }
        ProductDetails productDetails = ((ProductInfoFragment) this.fragment).getProductDetails();
        // Null product details and an empty list are treated the same way.
        Collection sizeGuidesList = productDetails != null ? productDetails.getSizeGuidesList() : null;
        if (!(sizeGuidesList == null || sizeGuidesList.isEmpty())) {
            i2 = 0;
        }
        if (i2 != 0) {
            // The id comes from the payload ProductDetails, not the fragment's own details, and
            // must be non-null.
            Long id2 = ((ProductDetails) this.payload).getId();
            Intrinsics.checkNotNull(id2);
            ((ProductInfoFragment) this.fragment).requestProductAction(19, id2);
            return;
        }
        ProductInfoFragment productInfoFragment2 = (ProductInfoFragment) this.fragment;
        ProductDetails productDetails2 = productInfoFragment2.getProductDetails();
        // Details are read again from the fragment; at this point the list is known to be
        // non-empty.
        productInfoFragment2.showSizeGuide(productDetails2 != null ? productDetails2.getSizeGuidesList() : null);
    }
}
