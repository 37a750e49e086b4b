package com.melsatix.common.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

object EventBus {

    private val bus = HashMap<String, MutableLiveData<*>>()

    fun getInstance() = this

    /** A new LiveData while nobody observes the key, so no stale value arrives. */
    @Suppress("UNCHECKED_CAST")
    fun <T> withCleanPre(key: String) =
        bus[key]?.takeIf { it.hasObservers() } as MutableLiveData<T>? ?: MutableLiveData<T>().also { bus[key] = it }

    fun clearKey(key: String, owner: LifecycleOwner) = bus.remove(key)?.removeObservers(owner)
}
