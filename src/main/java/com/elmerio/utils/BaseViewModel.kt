/*
 * Base ViewModel giving subclasses shared LiveData for an error message and a loading flag, plus
 * an optional loading callback.
 */
package com.elmerio.utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel(){
    val errorMessage = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    var onLoadingChanged: ((Boolean, Int)->Unit)? = null
}
