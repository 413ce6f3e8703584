/*
 * Decodes Base64 text into bytes using Android's default flags, and malformed input throws
 * IllegalArgumentException.
 */
@file:JvmName("StringExtKt")

package com.jaldatia.bazaar.util

import android.util.Base64

fun String.fromBase64(): ByteArray = Base64.decode(this, Base64.DEFAULT)
