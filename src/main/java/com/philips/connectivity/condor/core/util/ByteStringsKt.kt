package com.philips.connectivity.condor.core.util

import java.nio.charset.StandardCharsets

/** Decodes the bytes as UTF-8, dropping a trailing NUL terminator; null or empty input gives null. */
@Suppress("MagicNumber")
fun ByteArray?.toUtf8String(): String? =
    this?.takeIf { it.isNotEmpty() }?.let {
        if (it.last() == 0.toByte()) String(it, 0, it.size - 1, StandardCharsets.UTF_8) else String(it, StandardCharsets.UTF_8)
    }
