package com.philips.cdp.ohc.tuscany

/**
 * Base of the app's layout dialogs (week selector, reset handle, firmware troubleshooting): the
 * FullScreenDialogFragment lifecycle of layout, binding, page tracking and system bars. A dialog
 * whose binding needs no release keeps the empty unbindView.
 */
abstract class BaseDialogFragment : FullScreenDialogFragment() {

    override fun unbindView() {}
}
