/*
 * Keeps one LiveData per string key.
 */
package com.melsatix.common.event

import androidx.lifecycle.*

object EventBus {

    private val bus = HashMap<String, MutableLiveData<*>>()

    fun getInstance() = this

    // Reuses a key's LiveData only while it has observers; otherwise stores a fresh one, dropping
    // any value the old one held.
    fun <T> withCleanPre(key: String) =
        bus[key]?.takeIf { it.hasObservers() } as MutableLiveData<T>? ?: MutableLiveData<T>().also { bus[key] = it }

    fun clearKey(key: String, owner: LifecycleOwner) = bus.remove(key)?.removeObservers(owner)
}
