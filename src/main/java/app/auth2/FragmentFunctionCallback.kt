/*
 * Lets a fragment receive a typed function call with optional data.
 */
package app.auth2

import com.elmerio.model.enums.FragmentFunctionType

interface FragmentFunctionCallback {
    fun onFunctionCall(functionType: FragmentFunctionType, data: Any? = null)
}
