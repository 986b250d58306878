package com.philips.cdp.ohc.tuscany.views.pelverix;

/**
 * The dental issue a focus area is marked for. The ordinal is stored with each saved focus area,
 * so the order must not change.
 */
public enum FocusAreaType {
    FOCUS_AREA_NONE,
    FOCUS_AREA_CAVITY,
    FOCUS_AREA_BLEEDING,
    FOCUS_AREA_PLAQUE,
    FOCUS_AREA_GUM
}
