/*
 * Maps the liked and unliked states to the ints 1 and 0.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view.contentlike

enum class ContentLikeStatus(val value: Int) {
    LIKED(1),
    UN_LIKED(0)
}
