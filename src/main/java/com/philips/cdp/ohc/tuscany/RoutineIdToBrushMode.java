/*
 * Pairs each routine constant with a BrushMode.Mode read through getBrushMode(); names match one
 * to one except TONGUE_CARE, which maps to TONGUE_CLEAN.
 */
package com.philips.cdp.ohc.tuscany;

import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;

public enum RoutineIdToBrushMode {
    CLEAN(BrushMode.Mode.CLEAN),
    WHITE(BrushMode.Mode.WHITE),
    GUM_CARE(BrushMode.Mode.GUM_CARE),
    TONGUE_CARE(BrushMode.Mode.TONGUE_CLEAN),
    DEEP_CLEAN(BrushMode.Mode.DEEP_CLEAN),
    SENSITIVE(BrushMode.Mode.SENSITIVE);

    private BrushMode.Mode mode;
    RoutineIdToBrushMode(BrushMode.Mode mode) {
        this.mode = mode;
    }

    public BrushMode.Mode getBrushMode(){
        return mode;
    }

}
