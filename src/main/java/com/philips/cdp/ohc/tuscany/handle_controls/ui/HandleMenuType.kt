/*
 * Names the handle menu kinds; SUB_MENU is the only value.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

enum class HandleMenuType {
    SUB_MENU,
}
