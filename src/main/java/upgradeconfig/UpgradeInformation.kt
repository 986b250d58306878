package upgradeconfig

/**
 * The object contain basic data about application.
 *
 * @property version Version name of application.
 * @property title Title of the process.
 * @property shortDescription the short description of the process.
 * @property longDescription the comprehensive description of the process.
 * @property appStoreTitle title of application in app store.
 * @property appStoreDescription the description of application in app store.
 */
open class UpgradeInformation(
        val version:String?,
        val title:String?,
        val shortDescription:String?,
        val longDescription:String?,
        val appStoreTitle:String?,
        val appStoreDescription:String?
)
