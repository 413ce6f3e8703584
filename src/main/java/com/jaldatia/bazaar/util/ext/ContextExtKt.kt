/*
 * Starts an activity, and when no activity handles the intent it logs an error instead of
 * throwing.
 */
@file:JvmName("ContextExtKt")

package com.jaldatia.bazaar.util.ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

import com.jaldatia.bazaar.util.InAppLoginLogger

/**
 * Only ActivityNotFoundException is caught, so other failures, such as SecurityException, still
 * reach the caller.
 */
fun Context.safeStartActivity(intent: Intent) =
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        InAppLoginLogger.logError("activity not found")
    }
