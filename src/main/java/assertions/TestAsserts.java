/*
 * Static string assertion helpers. assertEquals passes when both values are null or equal, and
 * otherwise throws JUnit's ComparisonFailure. failureMessage builds the "expected:<...> but
 * was:<...>" text that ComparisonCompactor returns.
 */
package assertions;

import junit.framework.ComparisonFailure;

@Deprecated
public class TestAsserts {

    public static void assertEquals(final String expected, final String actual) {
        assertEqualsWithMessage(null, expected, actual);
    }

    public static void assertEqualsWithMessage(final String exceptionMessage, final String expected, final String actual) {
        if ((expected == null && actual == null) || (expected != null && expected.equals(actual))) {
            return;
        }
        // A null message is replaced by the empty string before it is passed to ComparisonFailure.
        String cleansedMessage = (exceptionMessage == null) ? "" : exceptionMessage;
        throw new ComparisonFailure(cleansedMessage, expected, actual);
    }

    public static String failureMessage(final String message, final Object expected, final Object actual) {
        // A null or empty message adds no text and no leading space.
        String formatted = (message != null && message.length() > 0) ? message + " " : "";
        return formatted + "expected:<" + expected + "> but was:<" + actual + ">";
    }

}
