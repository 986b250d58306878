/*
 * Bundles one dialog action with the title, notification and callbacks that its button's click
 * handler needs for reporting and acting.
 */
package com.philips.c2me.dataact.preparingData

import com.philips.c2me.dataact.model.DialogAction

data class ActionButtonArgs(
        val title: String?,
        val notificationMessage: String?,
        val action: DialogAction,
        val dismissDialog: () -> Unit,
        val onRestart: () -> Unit,
        val exitFlow: () -> Unit,
)
