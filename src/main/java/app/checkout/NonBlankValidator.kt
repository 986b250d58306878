/*
 * Accepts input only when it contains non-whitespace characters; null fails.
 */
package app.checkout

import com.philips.platform.uid.view.widget.InputValidationLayout

class NonBlankValidator : InputValidationLayout.Validator {
    override fun validate(msg: CharSequence?): Boolean {
        return !msg?.trim().isNullOrEmpty()
    }
}
