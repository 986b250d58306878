/*
 * Names the stages and outcomes of restoring moments, including the user-settings lookup and
 * network failures.
 */
package com.philips.cdp.ohc.tuscany.backend.communication

enum class DataRestoreState {
	IN_PROGRESS,
	USER_SETTINGS_MOMENT_FOUND,
	USER_SETTINGS_MOMENT_NOT_FOUND,
	MOMENT_RESTORE_FAILED,
	MOMENT_RESTORE_FAILED_DUE_TO_NETWORK_ERROR,
	MOMENT_RESTORE_COMPLETE
}
