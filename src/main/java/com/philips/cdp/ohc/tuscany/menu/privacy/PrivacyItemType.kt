/*
 * The four privacy menu entries that the menu reports and the fragment maps to pages.
 */
package com.philips.cdp.ohc.tuscany.menu.privacy

enum class PrivacyItemType {
    PRIVACY_NOTICE,
    PRIVACY_POLICY_SUMMARY,
    PII_LIST,
    PII_LIST_SHARED
}
