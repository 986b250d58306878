package org.pytorch.executorch;

/**
 * Stand-in for ExecuTorch's model: the runtime is native code that this host cannot load, so no
 * model can be loaded here; load reports that as an IllegalArgumentException, which the app
 * treats as a model that failed to load.
 */
public class Module {

    private Module() {
    }

    public static Module load(String modelPath) {
        throw new IllegalArgumentException("ExecuTorch runtime is not available on this host: " + modelPath);
    }

    public EValue[] forward(EValue... inputs) {
        throw new IllegalStateException("ExecuTorch runtime is not available on this host");
    }

    public void destroy() {
    }
}
