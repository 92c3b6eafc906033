/*
 * Click listener for a TabContainer that reports a tab switch through the container's switch-type
 * callback. Id 0 passes the Email auth type and id 1 passes Mobile. With no callback set the click
 * does nothing.
 */
package unnamed;

import android.view.View;

import com.elmerio.controller.fragments.auth.signIn.views.TabContainer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TabSwitchClickListener implements View.OnClickListener {
    public final int id;
    public final Object container;

    public TabSwitchClickListener(int i, Object obj) {
        this.id = i;
        this.container = obj;
    }

    @Override
    public final void onClick(View view) {
        Function1<TabContainer.AuthType, Unit> argOnSwitchType$app_automation_appRelease;
        Function1<TabContainer.AuthType, Unit> argOnSwitchType$app_automation_appRelease2;
        // The clicked view is ignored; the branch is fixed at construction, and other ids throw
        // NullPointerException.
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                throw null;
            } else if ((argOnSwitchType$app_automation_appRelease2 = ((TabContainer) this.container).getArgOnSwitchType$app()) != null) {
                argOnSwitchType$app_automation_appRelease2.invoke(TabContainer.AuthType.Mobile);
            }
        } else if ((argOnSwitchType$app_automation_appRelease = ((TabContainer) this.container).getArgOnSwitchType$app()) != null) {
            argOnSwitchType$app_automation_appRelease.invoke(TabContainer.AuthType.Email);
        }
    }
}
