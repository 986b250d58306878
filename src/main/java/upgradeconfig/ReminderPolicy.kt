package upgradeconfig

/**
 * The object contain data about reminding use of new version.
 * @property upgradeInformation The instance contains basic information about upgrade..
 * @property remindIntervalInSeconds Interval of time in seconds to remind user about upgrade process.
 * @property remindCount Max number of reminding.
 */
class ReminderPolicy(val upgradeInformation: UpgradeInformation, val remindIntervalInSeconds:Int, val remindCount:Int)
