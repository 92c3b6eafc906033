/*
 * Routes clicks on an ExpandableView's controls by kind. Kind 0 animates its height animator to
 * the opposite end. Kind 1 expands or collapses the view through its toggler. Kinds 2 and 3
 * forward the click to the expand or collapse listener, together with the matching view. Any other
 * kind throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import ui.builder.ExpandableView;
import ui.builder.animation.HeightAnimator;

public final class ExpandableToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ExpandableToggleClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            HeightAnimator heightAnimator = ((ExpandableView) this.target).animator;
            // Animates to 0 when the animator reports expanded and to 1 otherwise, so each click
            // reverses the direction.
            heightAnimator.animateTo(heightAnimator.expanded ? 0.0f : 1.0f);
        } else if (i == 1) {
            ExpandableView expandableView = (ExpandableView) this.target;
            if (expandableView.expanded) {
                expandableView.toggler.collapse();
            } else {
                expandableView.toggler.expand();
            }
        } else if (i == 2) {
            ExpandableView expandableView2 = (ExpandableView) this.target;
            expandableView2.expandListener.onClick(expandableView2.expandView);
        } else if (i == 3) {
            ExpandableView expandableView3 = (ExpandableView) this.target;
            expandableView3.collapseListener.onClick(expandableView3.collapseView);
        } else {
            throw null;
        }
    }
}
