/*
 * Loads the commerce configuration and, before handing it to the caller, turns the generic
 * key/value options of some address fields into typed lists. onResponse parses the JSON into
 * ECSPILConfig. applyAddressFields then passes the delivery and billing field lists through
 * applyFieldOptions, which picks one of three builders by field code. Each builder sets a typed
 * list on the same field object. The config is changed in place and reaches the callback only
 * after all conversions, and a missing or unparsable reply goes to onFailure.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import util.EcsJsonUtils
import app.error.EcsError
import app.error.EcsErrorMapper
import com.philips.platform.ecs.microService.model.common.Country
import com.philips.platform.ecs.microService.model.common.Region
import com.philips.platform.ecs.microService.model.config.ConfigField
import com.philips.platform.ecs.microService.model.config.ECSPILConfig
import com.philips.platform.ecs.microService.model.config.Option
import com.philips.platform.ecs.microService.model.config.Salutation
import org.json.JSONObject

class EcsPilConfigRequest(private val callback: EcsCallback<ECSPILConfig, EcsError>) :
    JsonRequestBase(callback) {
    override fun getEndpoint(): String {
        return "ecs.config"
    }

    override fun onResponse(response: JSONObject?) {
        val config = response?.let { EcsJsonUtils.fromJson(it, ECSPILConfig::class.java) }
        if (config != null) {
            applyAddressFields(config)
            callback.onResponse(config)
        } else {
            callback.onFailure(EcsErrorMapper().toEcsError(null))
        }
    }

    private fun applyAddressFields(ecsConfig: ECSPILConfig) {
        val deliveryAddressFields = ecsConfig.deliveryAddressFields
        val billingAddressFields = ecsConfig.billingAddressFields
        applyFieldOptions(deliveryAddressFields)
        applyFieldOptions(billingAddressFields)
    }

    /**
     * A null field list is skipped, and fields with any other code are left as they are. Codes are
     * matched exactly, so case matters.
     */
    private fun applyFieldOptions(fields: List<ConfigField>?) {
        fields?.forEach { field ->
            val code = field.code
            if (code == "titleCode") {
                applySalutations(field, field.options)
            }
            if (code == "region") {
                applyRegions(field, field.options)
            }
            if (code == "country") {
                applyCountries(field, field.options)
            }
        }
    }

    /**
     * Null options still replace the field's list with an empty one, e.g. a titleCode field with
     * no options ends with salutations = [].
     */
    private fun applySalutations(config: ConfigField, options: MutableList<Option>?) {
        val list = mutableListOf<Salutation>()
        options?.forEach {
            list.add(Salutation(it.key, it.value))
        }
        config.salutations = list
    }

    /**
     * Each option's key and value fill the first and third Region arguments, and the middle
     * argument is always null.
     */
    private fun applyRegions(config: ConfigField, options: MutableList<Option>?) {
        val list = mutableListOf<Region>()
        options?.forEach {
            list.add(Region(it.key, null, it.value))
        }
        config.regions = list
    }

    /**
     * As with the other builders, each call replaces supportedCountries with a new list, empty
     * when options is null.
     */
    private fun applyCountries(config: ConfigField, options: MutableList<Option>?) {
        val list = mutableListOf<Country>()
        options?.forEach {
            list.add(Country(it.key, it.value))
        }
        config.supportedCountries = list
    }
}
