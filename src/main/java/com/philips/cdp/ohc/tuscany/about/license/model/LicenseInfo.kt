/*
 * A serializable entry for one license, holding its byte span, name and optional link.
 */
package com.philips.cdp.ohc.tuscany.about.license.model

import java.io.Serializable

data class LicenseInfo(
    val startByte: Long?,
    val length: Int?,
    val name: String,
    val licenseLink: String? = null
) : Serializable
