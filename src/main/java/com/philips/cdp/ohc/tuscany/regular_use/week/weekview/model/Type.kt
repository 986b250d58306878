/*
 * Lists the week view item kinds; both presenters set Dots.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model

enum class Type {
    Dots,
    Bars,
    MouthMap,
    Footer
}
