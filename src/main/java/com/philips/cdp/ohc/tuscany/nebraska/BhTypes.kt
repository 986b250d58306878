/*
 * Lists three types, one non-smart and two smart, one with tongue care.
 */
package com.philips.cdp.ohc.tuscany.nebraska

enum class BhTypes {
    NON_SMART_BH,
    SMART_BH,
    SMART_BH_TONGUE_CARE
}
