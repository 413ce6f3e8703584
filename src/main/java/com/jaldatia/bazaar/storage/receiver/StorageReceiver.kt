/*
 * Forwards every broadcast this receiver gets to one event held in the companion object, so any
 * observer of storageReceiveObservable sees each intent.
 */
package com.jaldatia.bazaar.storage.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData

import com.jaldatia.bazaar.util.SingleLiveEvent

/**
 * Receiver for external storage broadcasts; every received intent is
 * published through [storageReceiveObservable].
 */
class StorageReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Lives in the companion object, so all receiver instances share it, and only this file
         * can set it.
         */
        private val _storageReceiveObservable: SingleLiveEvent<Intent> = SingleLiveEvent()
        val storageReceiveObservable: LiveData<Intent> = _storageReceiveObservable
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // LiveData's setValue must run on the main thread, and a null intent is published
        // unchanged.
        _storageReceiveObservable.value = intent
    }

}
