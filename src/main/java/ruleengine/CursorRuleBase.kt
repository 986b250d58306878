package ruleengine

import android.content.Context
import android.database.Cursor
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants

/**
 * A rule over the app's database: it runs the SQL statement of the string resource sqlRes with
 * sqlArgs through the content provider's raw query path and gives what parseCursor reads from the
 * rows, read afresh on every run. It holds whenever parseCursor gives something.
 */
abstract class CursorRuleBase<T>(
    conditionId: String,
    cl: Class<T>,
    private val context: Context?,
    val version: Int,
    val cached: Boolean,
    private val sqlRes: Int,
    private val sqlArgs: Array<String>
) : Rule<T, T>(conditionId, cl) {

    abstract fun parseCursor(deps: RuleEngine.RuleDependencies, result: Cursor): List<T>

    override fun loadResult(dependencies: RuleEngine.RuleDependencies): List<T> {
        val queryContext = context ?: dependencies.context ?: return emptyList()
        val cursor = queryContext.contentResolver.query(
            DBConstants.RAW_QUERY_URI, null, queryContext.getString(sqlRes), sqlArgs, null
        ) ?: return emptyList()
        return cursor.use { parseCursor(dependencies, it) }
    }

    override fun evaluate(dependencies: RuleEngine.RuleDependencies, result: List<T>): Boolean = result.isNotEmpty()

    override fun output(result: List<T>): List<Any?> = result
}
