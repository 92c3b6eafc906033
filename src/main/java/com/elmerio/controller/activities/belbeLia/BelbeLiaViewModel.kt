/*
 * View model that holds the adapter for the intro image pager.
 */
package com.elmerio.controller.activities.belbeLia

import app.belbelia.BelbeLiaAdapter
import com.elmerio.utils.BaseViewModel

class BelbeLiaViewModel : BaseViewModel() {

    val adapter = BelbeLiaAdapter()
}
