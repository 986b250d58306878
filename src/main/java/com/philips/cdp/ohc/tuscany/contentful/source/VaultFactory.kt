/*
 * Maps a locale string to a Vault space class, matching substrings in order; an unmatched locale
 * such as "fr-FR" falls back to VaultSpaceUS.
 */
package com.philips.cdp.ohc.tuscany.contentful.source

import com.philips.cdp.ohc.tuscany.contentful.VaultSpaceESMX
import com.philips.cdp.ohc.tuscany.contentful.VaultSpaceIN
import com.philips.cdp.ohc.tuscany.contentful.VaultSpacePTBR
import com.philips.cdp.ohc.tuscany.contentful.VaultSpaceUS

internal object VaultFactory {
    fun getVaultSpace(locale: String)  = when {
        locale.contains("en-US") -> VaultSpaceUS::class.java
        locale.contains("en-IN") -> VaultSpaceIN::class.java
        locale.contains("es-MX") -> VaultSpaceESMX::class.java
        locale.contains("pt-BR") -> VaultSpacePTBR::class.java
        else -> VaultSpaceUS::class.java
    }
}
