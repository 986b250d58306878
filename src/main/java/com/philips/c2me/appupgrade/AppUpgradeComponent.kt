/*
 * Declares an empty interface that only inherits AppLogger's members.
 */
package com.philips.c2me.appupgrade

import app.logging.AppLogger

interface AppUpgradeComponent : AppLogger
