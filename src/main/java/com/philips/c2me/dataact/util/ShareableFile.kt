package com.philips.c2me.dataact.util

import com.philips.c2me.dataact.model.AppContainer
import java.io.File

/**
 * Copies this file into the data act's hub folder under the cache, where it is handed out for
 * sharing; null when the copy fails.
 */
fun File.copyToDataAct(): File? = try {
    val hub = File(AppContainer.externalDir, "C2ME_DataAct")
    hub.mkdirs()
    copyTo(File(hub, name), overwrite = true)
} catch (e: Exception) {
    null
}

/** The copy of [file] to share, or null when it cannot be made. */
fun shareableFileOf(file: File): File? = file.copyToDataAct()
