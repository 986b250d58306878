package app.checkout

import android.text.InputType
import analytics.tracking.AppConstants
import com.philips.platform.ecs.microService.model.config.ConfigField

/**
 * How the address form shows one field: the field's config, or null when the shop config leaves
 * the field out, in which case the field is hidden.
 */
class FieldConfigState(val configField: ConfigField?) {

    val isVisible: Boolean
        get() = configField != null

    /**
     * The keyboard for the field: numbers for the phone, plain text for the rest.
     */
    val inputType: Int
        get() = when (configField?.code) {
            AppConstants.phoneKey() -> InputType.TYPE_CLASS_PHONE
            else -> InputType.TYPE_CLASS_TEXT
        }
}
