/*
 * Routes a clicked StoreCategory from a SubCategoriesFragment. Id 0 opens the sub-categories
 * screen with the category as JSON, its name and the fragment's has_third_level argument. Id 1
 * checks the category's string id: offers opens the products screen under the special-offers
 * title, and brands opens the brands list. Any other category with a numeric id opens the products
 * screen keyed by that number. Both products routes log a display-category event first.
 */
package unnamed;

import android.content.Context;

import app.auth2.AnalyticsEvents;
import app.util.AppUtilsKt;

import com.elmerio.controller.fragments.main.subCategories.SubCategoriesFragment;
import com.elmerio.controller.fragments.sub.brands.BrandsFragment;
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment;
import com.elmerio.model.StoreCategory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubCategoryClickCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int id;
    public final Object fragment;

    public SubCategoryClickCallback(int i, Object obj) {
        super(1);
        this.id = i;
        this.fragment = obj;
    }

    @Override
    public final Unit invoke(Object obj) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            // The category may be null; calling equals on the literals keeps the comparisons from
            // dereferencing a null id.
            StoreCategory category = (StoreCategory) obj;
            String categoryId = category != null ? category.getId() : null;
            // A match means category is non-null, since a null id never equals a literal.
            if ("offers".equals(categoryId)) {
                AnalyticsEvents.INSTANCE.logDisplayCategory("offers", "categories_screen");
                SubCategoriesFragment subCategoriesFragment = (SubCategoriesFragment) this.fragment;
                ProductsCategoryFragment.ArgsBuilder argsBuilder = ProductsCategoryFragment.ArgsBuilder;
                // The string id offers is itself passed as the category id, not a number.
                String id = category.getId();
                Intrinsics.checkNotNull(id);
                Context context = ((SubCategoriesFragment) this.fragment).requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                AppUtilsKt.navigateToProductsCategoryFragment(subCategoriesFragment,
                        argsBuilder.buildArguments(
                                ((SubCategoriesFragment) this.fragment)
                                        .getString(com.elmerio.mokabalalwancom.R.string.special_offers), id, null, null, context,
                                null, null));
                return Unit.INSTANCE;
            } else if ("brands".equals(categoryId)) {
                SubCategoriesFragment subCategoriesFragment = (SubCategoriesFragment) this.fragment;
                String string = subCategoriesFragment.getString(com.elmerio.mokabalalwancom.R.string.brands_title);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.brands_title)");
                // The brands route logs no analytics event and carries only a title.
                AppUtilsKt.navigateToBrandsFragment(subCategoriesFragment, BrandsFragment.createArguments(string));
                return Unit.INSTANCE;
            }
            // A null category or one with no numeric id falls through and returns without
            // navigating.
            if (category != null) {
                Number numId = category.getNumId();
                if (numId != null) {
                    long longValue = numId.longValue();
                    // For example numeric id 17 logs "17" and opens the products screen with the
                    // category name and "17" as the id text.
                    AnalyticsEvents.INSTANCE.logDisplayCategory(String.valueOf(longValue), "categories_screen");
                    SubCategoriesFragment subCategoriesFragment = (SubCategoriesFragment) this.fragment;
                    ProductsCategoryFragment.ArgsBuilder argsBuilder = ProductsCategoryFragment.ArgsBuilder;
                    String numIdText = String.valueOf(longValue);
                    Context context = ((SubCategoriesFragment) this.fragment).requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    AppUtilsKt.navigateToProductsCategoryFragment(subCategoriesFragment,
                            argsBuilder.buildArguments( category.getName(),
                                    numIdText, null, null, context, null, null));
                }
            }
            return Unit.INSTANCE;
        }
        // has_third_level defaults to false when absent, and requireArguments throws if the
        // fragment has no arguments at all.
        StoreCategory category = (StoreCategory) obj;
        // A null category passes null JSON and a null name. The fragment's has_third_level argument goes
        // along too.
        AppUtilsKt.navigateToSubCategoriesFragment((SubCategoriesFragment) this.fragment,
                category != null ? AppUtilsKt.convertToJSONString(category) : null,
                category != null ? category.getName() : null,
                ((SubCategoriesFragment) this.fragment).requireArguments().getBoolean("has_third_level", false));
        return Unit.INSTANCE;
    }
}
