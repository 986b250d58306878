/*
 * One completion hook with no arguments and no result.
 */
package app.brushing2;

public interface Callback {

    void onComplete();

}
