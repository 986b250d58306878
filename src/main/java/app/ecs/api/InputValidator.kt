/*
 * Checks SDK setup state and caller inputs, returning an ECSException for the first problem or
 * null when all is well; it never throws itself, leaving the API classes to throw. The setup
 * checks read shared values from ECSServiceRegistry and nest. validateForApi picks a level (locale
 * only, locale plus site and API key, or all of that plus OAuth), and each level reuses the one
 * below. The input checks are independent single tests on one value each. Every error is built
 * from an ECSErrorType whose message and code are copied into the exception.
 */
package app.ecs.api

import com.philips.platform.ecs.microService.error.ECSErrorType
import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.ecs.microService.manager.APIType
import com.philips.platform.ecs.microService.model.cart.DeliveryMode
import ecs.checkout.AuthConfig
import ecs.checkout.CheckoutInfo
import util.ECSServiceRegistry
import java.util.Locale

class InputValidator {
    /**
     * This payment method exempts an order from needing a billing address in checkOrderInput.
     */
    private val cashOnDeliveryCode = "cod-multi"

    private fun isValidEmailFormat(email: String): Boolean {
        if (email.isEmpty()) return false
        // Three tests must all hold. First, trimming characters up to the space code changes
        // nothing, so there are no leading or trailing control characters or spaces. Second, there
        // is no space anywhere. Third, the lowercased address matches the pattern: dot-separated
        // local-part segments, an @, then at least two dot-separated labels that start and end
        // with a letter or digit, so the domain needs a dot.
        return email.trim { it <= ' ' }.length == email.length &&
                !email.contains(" ") && email.lowercase(Locale.getDefault())
            .matches(
                ("^[A-Za-z0-9!#$%&'*+\\/=?^_`{|}~-]+(?:\\.[A-Za-z0-9!#$%&'*+\\/=?^_`{|}~-]+)*" +
                        "@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?$").toRegex()
            )
    }

    /**
     * Both the OAuth config and the token in the registry must be set; either being null yields
     * the OAuth-not-called error.
     */
    private fun checkOAuthState(): ECSException? {
        return if (ECSServiceRegistry.oauthConfig == null || ECSServiceRegistry.oauthToken == null) {
            val apiName: String = ECSErrorType.ECSOAuthNotCalled.errorMessage
            ECSException(apiName, ECSErrorType.ECSOAuthNotCalled.errorCode, ECSErrorType.ECSOAuthNotCalled)
        } else {
            null
        }
    }

    /**
     * Only the presence of a locale is checked, not its value.
     */
    private fun checkLocale(): ECSException? {
        if (ECSServiceRegistry.locale == null) {
            val apiName: String = ECSErrorType.ECSLocaleNotFound.errorMessage
            return ECSException(apiName, ECSErrorType.ECSLocaleNotFound.errorCode, ECSErrorType.ECSLocaleNotFound)
        }
        return null
    }

    /**
     * Locale comes first, then the site must report isHybris, and only then is the API key
     * checked, so the result names the earliest missing piece.
     */
    private fun checkHybrisSite(): ECSException? {
        checkLocale()?.let {
            return checkLocale()
        }
        if (!ECSServiceRegistry.site.isHybris()) {
            val apiName: String = ECSErrorType.ECSPIL_MISSING_PARAMETER_siteId.errorMessage
            return ECSException(
                apiName,
                ECSErrorType.ECSPIL_MISSING_PARAMETER_siteId.errorCode,
                ECSErrorType.ECSPIL_MISSING_PARAMETER_siteId
            )
        }
        return checkApiKey()
    }

    /**
     * Runs the locale, site and OAuth checks in that order. Since checkHybrisSite already includes
     * locale and API key, a fully passing call means locale, Hybris site, API key, OAuth config
     * and token are all present.
     */
    private fun checkAllPrerequisites(): ECSException? {
        checkLocale()?.let {
            return checkLocale()
        }
        checkHybrisSite()?.let {
            return checkHybrisSite()
        }
        checkOAuthState()?.let {
            return checkOAuthState()
        }
        return null
    }

    /**
     * The when is an expression, so each APIType value needs a branch here. For example,
     * LocaleAndHybris with no API key returns the missing-API-key error.
     */
    fun validateForApi(apiType: APIType): ECSException? {
        return when (apiType) {
            APIType.Locale -> checkLocale()
            APIType.LocaleAndHybris -> checkHybrisSite()
            APIType.LocaleHybrisAndAuth -> checkAllPrerequisites()
        }
    }

    /**
     * Rejects only an empty map; OrderSubmitApi uses it for the query parameters parsed from a
     * payment redirect.
     */
    fun checkAdditionalParams(additionalProp: HashMap<String, String>): ECSException? {
        return if (additionalProp.isEmpty()) {
            val apiName: String = ECSErrorType.ECSPIL_invalid_request.errorMessage
            ECSException(apiName, ECSErrorType.ECSPIL_invalid_request.errorCode, ECSErrorType.ECSPIL_invalid_request)
        } else null
    }

    /**
     * Null and the empty string both count as missing.
     */
    fun checkApiKey(): ECSException? {
        return if (ECSServiceRegistry.apiKey.isNullOrEmpty()) {
            val apiName: String = ECSErrorType.ECSPIL_MISSING_API_KEY.errorMessage
            ECSException(apiName, ECSErrorType.ECSPIL_MISSING_API_KEY.errorCode, ECSErrorType.ECSPIL_MISSING_API_KEY)
        } else null
    }

    /**
     * Rejects an empty code or one containing a space; other whitespace, such as a tab, passes.
     */
    fun checkProductCode(ctn: String): ECSException? {
        return if (ctn.isEmpty() || ctn.contains(" ")) {
            val apiName: String = ECSErrorType.ECSPIL_NOT_FOUND_productId.errorMessage
            ECSException(apiName, ECSErrorType.ECSPIL_NOT_FOUND_productId.errorCode, ECSErrorType.ECSPIL_NOT_FOUND_productId)
        } else {
            null
        }
    }

    /**
     * Quantity must be at least 1, so 0 and negatives fail. By contrast, checkNegativeQuantity
     * lets 0 through.
     */
    fun checkQuantity(quantity: Int): ECSException? {
        return if (quantity < 1) {
            val apiName: String = ECSErrorType.ECSPIL_INVALID_QUANTITY.errorMessage
            ECSException(apiName, ECSErrorType.ECSPIL_INVALID_QUANTITY.errorCode, ECSErrorType.ECSPIL_INVALID_QUANTITY)
        } else {
            null
        }
    }

    // A missing id passes; only an empty id is rejected
    fun checkDeliveryMode(deliveryMode: DeliveryMode): ECSException? {
        return if (deliveryMode.id?.isEmpty() == true) {
            val apiName: String = ECSErrorType.ECSPIL_NOT_ACCEPTABLE_deliveryMode.errorMessage
            ECSException(
                apiName,
                ECSErrorType.ECSPIL_NOT_ACCEPTABLE_deliveryMode.errorCode,
                ECSErrorType.ECSPIL_NOT_ACCEPTABLE_deliveryMode
            )
        } else {
            null
        }
    }

    /**
     * Branches are tried in order, so an empty payment method is reported even when the billing
     * address is also missing.
     */
    fun checkOrderInput(orderInput: CheckoutInfo): ECSException? {
        return when {
            orderInput.paymentMethod.isEmpty() -> {
                val apiName: String = ECSErrorType.ECSPIL_BAD_REQUEST_paymentMethod.errorMessage
                ECSException(
                    apiName,
                    ECSErrorType.ECSPIL_BAD_REQUEST_paymentMethod.errorCode,
                    ECSErrorType.ECSPIL_BAD_REQUEST_paymentMethod
                )
            }

            // A billing address is needed only when useSameAddress is false and the method is not
            // cash on delivery. For example, useSameAddress false with billingAddress null and
            // paymentMethod cod-multi passes.
            !orderInput.useSameAddress && orderInput.billingAddress == null && orderInput.paymentMethod != cashOnDeliveryCode -> {
                val apiName: String = ECSErrorType.ECSPIL_BAD_REQUEST_billingAddress.errorMessage
                ECSException(
                    apiName,
                    ECSErrorType.ECSPIL_BAD_REQUEST_billingAddress.errorCode,
                    ECSErrorType.ECSPIL_BAD_REQUEST_billingAddress
                )
            }

            else -> null
        }
    }

    fun checkEmail(email: String): ECSException? {
        return if (!isValidEmailFormat(email)) {
            val apiName: String = ECSErrorType.ECSPIL_INVALID_PARAMETER_VALUE_Email.errorMessage
            ECSException(
                apiName,
                ECSErrorType.ECSPIL_INVALID_PARAMETER_VALUE_Email.errorCode,
                ECSErrorType.ECSPIL_INVALID_PARAMETER_VALUE_Email
            )
        } else null
    }

    /**
     * Only redirectUri is checked, and only for being empty.
     */
    fun checkOAuthData(oauthData: AuthConfig): ECSException? {
        return if (oauthData.redirectUri.isEmpty()) {
            val apiName: String = ECSErrorType.ECSOAuthDetailError.errorMessage
            ECSException(apiName, ECSErrorType.ECSOAuthDetailError.errorCode, ECSErrorType.ECSOAuthDetailError)
        } else null
    }

    /**
     * The id is trimmed first, so a whitespace-only order id fails.
     */
    fun checkOrderId(orderId: String): ECSException? {
        return if (orderId.trim().isEmpty()) {
            val apiName: String = ECSErrorType.ECSPIL_NOT_FOUND_orderId.errorMessage
            ECSException(apiName, ECSErrorType.ECSPIL_NOT_FOUND_orderId.errorCode, ECSErrorType.ECSPIL_NOT_FOUND_orderId)
        } else null
    }

    /**
     * This is only an upper bound: 50 passes, 51 fails, and zero or negative limits are not
     * rejected.
     */
    fun checkSearchLimit(limitSize: Int): ECSException? {
        return if (limitSize > 50) {
            val apiName: String = ECSErrorType.ECSPIL_INVALID_PRODUCT_SEARCH_LIMIT.errorMessage
            ECSException(
                apiName,
                ECSErrorType.ECSPIL_INVALID_PRODUCT_SEARCH_LIMIT.errorCode,
                ECSErrorType.ECSPIL_INVALID_PRODUCT_SEARCH_LIMIT
            )
        } else null
    }

    fun checkPostalCode(postalCode: String): ECSException? {
        return if (postalCode.isEmpty()) {
            val apiName: String = ECSErrorType.ECSPIL_INVALID_PARAMETER_VALUE_query.errorMessage
            ECSException(
                apiName,
                ECSErrorType.ECSPIL_INVALID_PARAMETER_VALUE_query.errorCode,
                ECSErrorType.ECSPIL_INVALID_PARAMETER_VALUE_query
            )
        } else null
    }

    fun checkRedirectionUrl(redirectionUrl: String): ECSException? {
        return if (redirectionUrl.trim().isEmpty()) {
            val apiName: String = ECSErrorType.ECSPIL_BAD_REQUEST_Invalid_redirectionURL.errorMessage
            ECSException(
                apiName,
                ECSErrorType.ECSPIL_BAD_REQUEST_Invalid_redirectionURL.errorCode,
                ECSErrorType.ECSPIL_BAD_REQUEST_Invalid_redirectionURL
            )
        } else null
    }

    /**
     * Fails only below zero, so 0 is allowed.
     */
    fun checkNegativeQuantity(quantity: Int): ECSException? {
        return if (quantity < 0) {
            val apiName: String = ECSErrorType.ECSPIL_NEGATIVE_QUANTITY.errorMessage
            ECSException(apiName, ECSErrorType.ECSPIL_NEGATIVE_QUANTITY.errorCode, ECSErrorType.ECSPIL_NEGATIVE_QUANTITY)
        } else null
    }

    /**
     * The code is trimmed before the test, so a code of only spaces is rejected.
     */
    fun checkVoucherCode(voucherCode: String): ECSException? {
        return if (voucherCode.trim().isEmpty()) {
            val apiName: String = ECSErrorType.ECSPIL_BAD_REQUEST_voucherId.errorMessage
            ECSException(apiName, ECSErrorType.ECSPIL_BAD_REQUEST_voucherId.errorCode, ECSErrorType.ECSPIL_BAD_REQUEST_voucherId)
        } else
            null
    }
}
