package com.melsatix.common.viewmodel

import androidx.lifecycle.*

object ShareModeProvider : ViewModelStoreOwner {

    override val viewModelStore = ViewModelStore()

    fun getInstance() = this
}
