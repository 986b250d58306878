/*
 * Declares the feature's interface, which only inherits the logger contract.
 */
package com.philips.c2me.dataact

import app.logging.AppLogger

interface DataActFeature : AppLogger
