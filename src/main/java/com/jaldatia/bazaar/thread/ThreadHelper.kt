/*
 * Runs a task on the main thread, at once if already there, otherwise by posting it.
 */
package com.jaldatia.bazaar.thread

import android.os.Looper

object ThreadHelper {
    fun changeToMainThreadIfNeeded(mainThread: MainThread, task: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) task() else mainThread.post(task)
    }
}
