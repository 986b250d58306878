package analytics.tracking

import com.philips.platform.ecs.microService.error.ECSErrorType

/**
 * Codes of the address form's fields as the shop config names them, and the error code used when
 * an error carries none.
 */
object AppConstants {

    fun titleKey(): String = "titleCode"

    fun firstNameKey(): String = "firstName"

    fun lastNameKey(): String = "lastName"

    fun line1Key(): String = "line1"

    fun line2Key(): String = "line2"

    fun houseNumberKey(): String = "houseNumber"

    fun postalCodeKey(): String = "postalCode"

    fun townKey(): String = "town"

    fun countryKey(): String = "country"

    fun phoneKey(): String = "phone1"

    fun defaultErrorCode(): Int = ECSErrorType.ECSsomethingWentWrong.errorCode
}
