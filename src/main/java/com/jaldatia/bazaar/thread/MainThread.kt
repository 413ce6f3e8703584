/*
 * A Handler bound to the main looper, so tasks posted to it run on the UI thread.
 */
package com.jaldatia.bazaar.thread

import android.os.Handler
import android.os.Looper

class MainThread : Handler(Looper.getMainLooper())
