/*
 * Declares UpgradeService, an interface with no members that AppUpgradeServiceImpl implements.
 */
package com.philips.cdp.ohc.tuscany.upgrade

interface UpgradeService
