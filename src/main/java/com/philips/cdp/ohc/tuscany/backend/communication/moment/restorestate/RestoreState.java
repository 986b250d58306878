package com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate;

/**
 * The steps of the moment restore. DataRestoreManager saves the name of the current step in the
 * preferences and reads it back with valueOf, so the names must not change.
 */
public enum RestoreState {
    RESTORE_STATE_USER_SETTINGS,
    RESTORE_STATE_BRUSHING_BASELINE,
    RESTORE_STATE_BRUSHINGS,
    RESTORE_STATE_FLOSS,
    RESTORE_STATE_RINSE,
    RESTORE_STATE_INSURANCE,
    RESTORE_STATE_BRUSH_HEAD,
    RESTORE_STATE_INSIGHT_GENERIC,
    RESTORE_STATE_INSIGHT_WEEKLY,
    RESTORE_STATE_INSIGHT_SESSION_MAP,
    RESTORE_STATE_INSIGHT_WEEKLY_BRUHSING_SUMMARY_MAP,
    RESTORE_STATE_CONTENTFUL_LIKE,
    RESTORE_STATE_COMPLETED
}
