package com.philips.cdp.ohc.tuscany.data_extraction

import com.philips.c2me.dataact.model.FileMetaData

/**
 * Where the data act stores one extracted file: the product's folder, the data type's sub folder
 * and the file name.
 */
typealias DataMetadata = FileMetaData

/**
 * Metadata of a file for the data act: product is the folder, dataType the sub folder and
 * fileNamePrefix the file name. The file is written anew, not appended to.
 */
fun DataMetadata(product: String, dataType: String, fileNamePrefix: String): DataMetadata =
    FileMetaData(
        folderName = product,
        subFolderName = dataType,
        fileName = fileNamePrefix,
        isAppend = false
    )

/** The data type of the file, i.e. its sub folder. */
val DataMetadata.type: String
    get() = subFolderName
