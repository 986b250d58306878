/*
 * Callback that receives the restore states DataRestorePresenter forwards or reports.
 */
package com.philips.cdp.ohc.tuscany.onboarding.datarestore

import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreState

interface DataRestoreStateListener {
    fun onDataRestoreStateChanged(dataRestoreState: DataRestoreState)
}
