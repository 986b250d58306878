package com.philips.c2me.dataact.util

import androidx.annotation.RequiresApi
import dalvik.system.ZipPathValidator
import java.io.File
import java.util.zip.ZipException

/**
 * Accepts the entries of the data act's own zip: an entry may not lead out of the folder that was
 * zipped. The folder's own entry (just the separator) is read as the folder itself.
 */
class PathValidatorCallback(
    fileDirPath: String,
    epochTime: Long,
) {
    private val folder = File(buildDataActPath(fileDirPath, epochTime)).canonicalFile

    fun validate(path: String) {
        val target = File(folder, path).canonicalFile
        if (target != folder && !target.path.startsWith(folder.path + File.separator)) {
            throw ZipException("Invalid zip entry path: $path")
        }
    }
}

@RequiresApi(34)
fun asCallback(validator: PathValidatorCallback): ZipPathValidator.Callback =
    object : ZipPathValidator.Callback {
        override fun onZipEntryAccess(path: String) {
            validator.validate(path)
        }
    }
