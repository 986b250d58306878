package com.philips.c2me.dataact.model

/**
 * Name of the root folder (and zip) of the prepared data. An empty name takes the default; with
 * appendDate the time of the run is added in dateFormat.
 */
data class RootFolderDetails(
    val name: String = "",
    val appendDate: Boolean = false,
    val dateFormat: String? = null,
)
