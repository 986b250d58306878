/*
 * Reuses the privileged-permission error screen under its own page name.
 */
package com.philips.cdp.ohc.tuscany.blehome

class DeadObjectErrorFragment : PrivilegedPermissionErrorFragment() {
    override fun getPageName(): String = "Dead Object Error Screen";
}
