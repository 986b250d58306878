/*
 * Builds a short failure message for two unequal strings: the differing middle goes in brackets,
 * and up to contextLength shared characters stay on each side, with "..." where more were cut.
 * format computes the shared prefix length and then the shared suffix length into fields, and
 * compact reads those fields to cut each string. The context text beside the brackets comes from
 * expected, for both the expected and the actual string.
 */
package assertions;

public class ComparisonCompactor {
    private int contextLength;
    private String expected;
    private String actual;
    private int prefixLength;
    private int suffixLength;

    public ComparisonCompactor(final int contextLength, final String expected, final String actual) {
        this.contextLength = contextLength;
        this.expected = expected;
        this.actual = actual;
    }

    private boolean isEqual() {
        return expected.equals(actual);
    }

    private String compact(final String message) {
        // The +1 undoes the extra one in suffixLength. For example, "abcde" against "abXde" gives
        // prefixLength 2 and suffixLength 3, so substring(2, 3) yields "c" for expected and "X"
        // for actual.
        String subMessage = message.substring(prefixLength, message.length() - suffixLength + 1);
        String compactedMessage = "[" + subMessage + "]";

        if (prefixLength > 0) {
            compactedMessage = prefixWithEllipsis() + compactedMessage;
        }
        // After findCommonSuffix, suffixLength is at least 1, so this branch always runs. With no
        // shared suffix and a contextLength of 0 or more, it appends an empty string.
        if (suffixLength > 0) {
            compactedMessage = compactedMessage + suffixWithEllipsis();
        }
        return compactedMessage;
    }

    private String prefixWithEllipsis() {
        String ellipsis = (prefixLength > contextLength) ? "..." : "";
        int contextBasedPrefixLength = Math.max(0, prefixLength - contextLength);
        return (ellipsis + expected.substring(contextBasedPrefixLength, prefixLength));
    }

    private String suffixWithEllipsis() {
        int contextBasedSuffixLength = Math.min(expected.length() - suffixLength + 1 + contextLength, expected.length());
        String suffixSubString = expected.substring(expected.length() - suffixLength + 1, contextBasedSuffixLength);
        // In the example with contextLength 1, the suffix context is "d". Since 3 < 4, "..."
        // follows, and the prefix side adds "...b", giving "...b[c]d...".
        String ellipsis = ((expected.length() - suffixLength + 1 < expected.length() - contextLength) ? "..." : "");
        return (suffixSubString + ellipsis);
    }

    private void findCommonPrefix() {
        prefixLength = 0;
        int end = Math.min(expected.length(), actual.length());
        for (; prefixLength < end; prefixLength++) {
            if (expected.charAt(prefixLength) != actual.charAt(prefixLength)) {
                break;
            }
        }
    }

    private void findCommonSuffix() {
        int expectedSuffix = expected.length() - 1;
        int actualSuffix = actual.length() - 1;

        // Stopping at prefixLength keeps characters already counted in the prefix out of the
        // suffix, which is why findCommonPrefix must run before this.
        for (; actualSuffix >= prefixLength && expectedSuffix >= prefixLength; actualSuffix--, expectedSuffix--) {
            if (expected.charAt(expectedSuffix) != actual.charAt(actualSuffix)) {
                break;
            }
        }
        // suffixLength is one more than the length of the shared suffix
        suffixLength = expected.length() - expectedSuffix;
    }

    public String format(final String message) {
        if (expected == null || actual == null || isEqual()) {
            return TestAsserts.failureMessage(message, expected, actual);
        }
        findCommonPrefix();
        findCommonSuffix();
        String compactExpected = compact(expected);
        String compactActual = compact(actual);
        return TestAsserts.failureMessage(message, compactExpected, compactActual);
    }
}
