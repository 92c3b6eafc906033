/*
 * Wraps a list payload in a BaseModel response; data defaults to an empty list and is never null.
 */
package com.elmerio.model

import com.elmerio.model.components.order.BaseModel
import java.util.ArrayList

open class ResponseListModel<T>(
    val data: ArrayList<T> = arrayListOf(),
):BaseModel()
