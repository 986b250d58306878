/*
 * Names the detail content row types, each matched by its string value.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view.extendedCardModel

enum class DetailContentTypes(val value: String) {
  HEADER("header"),
  BODY("body"),
  IMAGE("image"),
  VIDEO("video"),
  BUTTON_POSITIVE("button_positive"),
  BUTTON_NEGATIVE("button_negative")
}
