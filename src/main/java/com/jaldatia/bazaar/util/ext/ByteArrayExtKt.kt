/*
 * Encodes bytes as Base64 text, which DEFAULT wraps with line breaks, or decodes bytes as text in
 * the platform default charset.
 */
@file:JvmName("ByteArrayExtKt")

package com.jaldatia.bazaar.util.ext

import android.util.Base64

fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.DEFAULT)

fun ByteArray.toReadableString(): String = String(this)
