package com.philips.c2me.dataact.model

/**
 * Where one piece of prepared data is written: DataAct/<root>/folderName/subFolderName/fileName.
 * isAppend adds the bytes to an existing file instead of replacing it.
 */
data class FileMetaData(
    val folderName: String,
    val subFolderName: String,
    val fileName: String,
    val isAppend: Boolean,
)
