/*
 * Declares the injection hook through which a component fills in an AllCommentsFragment.
 */
package app.comments;

import com.elmerio.controller.fragments.sub.allComments.AllCommentsFragment;

public interface AllCommentsFragmentInjector {
  void inject(AllCommentsFragment fragment);
}
