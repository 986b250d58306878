package com.philips.c2me.appupgrade

import common.AppLogger

/**
 * Declares no members of its own; all of them come from AppLogger.
 */
interface AppUpgradeComponent : AppLogger
