/*
 * Handles a category chosen on the categories screen for its CategoriesFragment. Kind 0 opens the
 * sub-categories screen with the category serialized to JSON, its name, and the adapter's
 * sub-category flag. Kind 1 routes by category id: to the offers listing, to the brands screen, or
 * to a numeric category's product listing. It logs a display event for both product-listing
 * routes. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.content.Context;

import app.auth2.AnalyticsEvents;
import app.util.AppUtilsKt;
import com.elmerio.controller.fragments.main.categories.CategoriesFragment;
import com.elmerio.controller.fragments.sub.brands.BrandsFragment;
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment;
import com.elmerio.mokabalalwancom.R;
import com.elmerio.model.StoreCategory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The kind picks the branch, and the target must be the CategoriesFragment; both are fixed at
 * construction.
 */
public final class CategoriesSelectionLambda extends Lambda<Unit> implements Function1<StoreCategory, Unit> {
    public final int kind;
    public final Object target;

    public CategoriesSelectionLambda(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke(StoreCategory obj) {
        int i = this.kind;
        String str = null;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            StoreCategory storeCategory = (StoreCategory) obj;
            Context context = ((CategoriesFragment) this.target).getContext();
            // A null context makes kind 1 do nothing.
            if (context != null) {
                if (storeCategory != null) {
                    str = storeCategory.getId();
                }
                if (str != null) {
                    // The hash comparisons only pre-filter; equals decides. An id that matches
                    // neither name falls through to the numeric route.
                    int hashCode = str.hashCode();
                    if (hashCode != -1381030452) {
                        if (hashCode == -1019793001 && str.equals("offers")) {
                            AnalyticsEvents analyticsEvents = AnalyticsEvents.INSTANCE;
                            // For offers, the id itself is used both in the analytics log and as
                            // the listing id, and the listing is titled with the special offers
                            // string.
                            AnalyticsEvents.INSTANCE.logDisplayCategory("offers", "categories_screen");
                            CategoriesFragment categoriesFragment2 = (CategoriesFragment) this.target;
                            ProductsCategoryFragment.ArgsBuilder argsBuilder = ProductsCategoryFragment.ArgsBuilder;
                            String id = storeCategory.getId();
                            Intrinsics.checkNotNull(id);
                            Intrinsics.checkNotNullExpressionValue(context, "theContext");
                            AppUtilsKt.navigateToProductsCategoryFragment(categoriesFragment2, argsBuilder.buildArguments(((CategoriesFragment) this.target).getString(R.string.special_offers), id, null, null, context, null, null));
                            return Unit.INSTANCE;
                        }
                    } else if (str.equals("brands")) {
                        // Brands open their own screen with no analytics event.
                        CategoriesFragment categoriesFragment = (CategoriesFragment) this.target;
                        String string = categoriesFragment.getString(R.string.brands_title);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.brands_title)");
                        AppUtilsKt.navigateToBrandsFragment(categoriesFragment, BrandsFragment.createArguments(string));
                        return Unit.INSTANCE;
                    }
                }
                // A missing category or a missing numId ends with no navigation. Otherwise the
                // number is sent as a decimal string for both the log and the listing id; for
                // example, 42 becomes "42".
                if (storeCategory != null) {
                    Number numId = storeCategory.getNumId();
                    if (numId != null) {
                        long longValue = numId.longValue();
                        AnalyticsEvents analyticsEvents2 = AnalyticsEvents.INSTANCE;
                        AnalyticsEvents.INSTANCE.logDisplayCategory(String.valueOf(longValue), "categories_screen");
                        CategoriesFragment categoriesFragment3 = (CategoriesFragment) this.target;
                        ProductsCategoryFragment.ArgsBuilder argsBuilder2 = ProductsCategoryFragment.ArgsBuilder;
                        String valueOf = String.valueOf(longValue);
                        Intrinsics.checkNotNullExpressionValue(context, "theContext");
                        AppUtilsKt.navigateToProductsCategoryFragment(categoriesFragment3, argsBuilder2.buildArguments(storeCategory.getName(), valueOf, null, null, context, null, null));
                    }
                }
            }
            return Unit.INSTANCE;
        }
        StoreCategory storeCategory = (StoreCategory) obj;
        // A null category passes null JSON and a null name, because str is still null on this
        // path.
        AppUtilsKt.navigateToSubCategoriesFragment((CategoriesFragment) this.target, storeCategory != null ? AppUtilsKt.convertToJSONString(storeCategory) : null, storeCategory != null ? storeCategory.getName() : str, ((CategoriesFragment) this.target).getAdapter().getHasSubCategories());
        return Unit.INSTANCE;
    }
}
