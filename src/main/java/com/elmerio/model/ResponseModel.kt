/*
 * Wraps a single payload of type T in a BaseModel response; data is null when absent.
 */
package com.elmerio.model

import com.elmerio.model.components.order.BaseModel

open class ResponseModel<T>(
    val data: T? = null,
):BaseModel()
