package app.ui

import com.elmerio.controller.activities.BranchesActivity
import kotlinx.coroutines.delay

// Waits seven seconds, then loads the given index again.
suspend fun BranchesRefreshCoroutine(activity: BranchesActivity, index: Int) {
    // The delay is 7000 ms.
    delay(7000L)
    activity.loadBranches(index)
}
