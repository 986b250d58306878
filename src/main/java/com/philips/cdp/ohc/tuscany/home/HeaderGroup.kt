/*
 * Header cards for home; Headers defaults to position 0.
 */
package com.philips.cdp.ohc.tuscany.home

sealed class HeaderGroup(position: Int) : HomeCard(position) {
    data class Headers(private val index : Int = 0) : HeaderGroup(index)
}
