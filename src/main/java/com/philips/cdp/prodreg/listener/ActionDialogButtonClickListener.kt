package com.philips.cdp.prodreg.listener

/**
 * Told which button of a product registration action dialog the user pressed.
 */
interface ActionDialogButtonClickListener {
    fun onPositiveButtonClick()

    fun onNegativeButtonClick()
}
