/*
 * Starts its own handler thread when built and runs posted lambdas on it one at a time, in order.
 */
package com.jaldatia.bazaar.thread

import android.os.Handler
import android.os.HandlerThread

class BackgroundThread : HandlerThread("ial") {
    private val threadHandler: Handler

    init {
        // start() must come before looper, since HandlerThread returns a null looper until the
        // thread is started.
        start()
        threadHandler = Handler(looper)
    }

    fun execute(func: () -> Unit) {
        threadHandler.post(func)
    }
}
