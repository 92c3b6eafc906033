package g.injection;

import app.brands.ui.BrandsFragmentInjector;
import app.comments.AllCommentsFragmentInjector;

/**
 * Fragment-scope component; one inject method per fragment type.
 */
public abstract class FragmentComponentBase implements AllCommentsFragmentInjector,
    BrandsFragmentInjector,
    m0.b.a.c.b.b, m0.b.b.a {}
