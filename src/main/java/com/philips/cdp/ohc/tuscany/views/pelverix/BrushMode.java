package com.philips.cdp.ohc.tuscany.views.pelverix;

/**
 * The brushing modes of the handles.
 */
public final class BrushMode {

    private BrushMode() {
    }

    /**
     * The modes, in the order of the handles' mode names (TouchUp, Clean, White, Gum Health, Deep
     * Clean, Tongue Care), followed by Sensitive. The ordinal indexes those name lists, so the
     * order must not change.
     */
    public enum Mode {
        TOUCHUP,
        CLEAN,
        WHITE,
        GUM_CARE,
        DEEP_CLEAN,
        TONGUE_CLEAN,
        SENSITIVE
    }
}
