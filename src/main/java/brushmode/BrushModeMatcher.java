package brushmode;

/**
 * Finds a brush mode name in a handle's list of raw mode names.
 */
public final class BrushModeMatcher {

    private BrushModeMatcher() {
    }

    /**
     * Returns the position of mode in modeNames, or -1 when the list does not hold it (or mode is
     * null).
     */
    public static int findIndex(String[] modeNames, String mode) {
        if (mode == null) {
            return -1;
        }
        for (int i = 0; i < modeNames.length; i++) {
            if (mode.equals(modeNames[i])) {
                return i;
            }
        }
        return -1;
    }
}
