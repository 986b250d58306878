package app.checkout

import com.philips.platform.ecs.microService.model.config.ConfigField

/**
 * The address form's fields as the shop config lists them, looked up by field code.
 */
class AddressConfigHelper(private val configFields: List<ConfigField>?) {

    /**
     * A code the config does not list gives a state without config, a hidden field.
     */
    fun fieldFor(key: String?): FieldConfigState =
        FieldConfigState(configFields?.find { it.code == key })

    fun getFieldState(key: String?): FieldConfigState = fieldFor(key)
}
