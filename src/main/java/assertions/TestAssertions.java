/*
 * Abstract subclass that re-exposes TestAsserts.assertEquals for strings with identical behavior.
 */
package assertions;

public abstract class TestAssertions extends TestAsserts {
    public static void assertEquals(String expected, String actual) {
        TestAsserts.assertEquals(expected, actual);
    }
}
