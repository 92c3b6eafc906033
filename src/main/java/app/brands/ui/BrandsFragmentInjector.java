/*
 * Declares the injection hook through which a component fills in a BrandsFragment.
 */
package app.brands.ui;

import com.elmerio.controller.fragments.sub.brands.BrandsFragment;

public interface BrandsFragmentInjector {
  void inject(BrandsFragment fragment);
}
