/*
 * Holds a title and a description as immutable text.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.dayview

data class SummaryInfoData(val title: String, val description: String)
