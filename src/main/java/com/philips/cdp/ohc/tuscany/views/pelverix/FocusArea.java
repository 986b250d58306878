package com.philips.cdp.ohc.tuscany.views.pelverix;

/**
 * A place in the mouth (a segment, or a tooth for cavities) that the user asked to focus on while
 * brushing, with the issue it is marked for. Stored as "position:typeOrdinal".
 */
public class FocusArea {

    private static final String SEPARATOR = ":";

    private final int position;
    private final FocusAreaType type;

    public FocusArea(int position, FocusAreaType type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The same place as getPosition, named as the live brushing map calls it.
     */
    public int getSegment() {
        return position;
    }

    public FocusAreaType getType() {
        return type;
    }

    public String toStorageString() {
        return position + SEPARATOR + type.ordinal();
    }

    /**
     * Reads the position and the type ordinal written by toStorageString; anything else, or an
     * ordinal outside FocusAreaType, gives an empty array.
     */
    public static int[] parseValues(String storageString) {
        String[] parts = storageString.split(SEPARATOR);
        if (parts.length != 2) {
            return new int[0];
        }
        try {
            int position = Integer.parseInt(parts[0].trim());
            int typeOrdinal = Integer.parseInt(parts[1].trim());
            if (typeOrdinal < 0 || typeOrdinal >= FocusAreaType.values().length) {
                return new int[0];
            }
            return new int[]{position, typeOrdinal};
        } catch (NumberFormatException e) {
            return new int[0];
        }
    }
}
