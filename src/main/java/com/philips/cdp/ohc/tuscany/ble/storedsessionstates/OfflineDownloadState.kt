/*
 * Names the three stages of an offline stored-session download.
 */
package com.philips.cdp.ohc.tuscany.ble.storedsessionstates

enum class OfflineDownloadState { NOT_STARTED, IN_PROGRESS, COMPLETED }
