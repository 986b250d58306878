package streaks.model

import com.philips.c2me.streaks.model.StreaksErrorCode

/**
 * Streaks error
 */
data class StreaksError(
    val code: StreaksErrorCode,
    val message: String,
    var ruleId: String? = null,
    val extras: Map<String, Any>? = null
)
