/*
 * ConsentStore implementation whose onStart and onStop bodies are empty.
 */
package support;

public class NoOpListener implements ConsentStore {

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }


}
