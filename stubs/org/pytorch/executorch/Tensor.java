package org.pytorch.executorch;

/**
 * Stand-in for ExecuTorch's tensor: its shape and its float or long data.
 */
public class Tensor {
    private final long[] shape;
    private final float[] floatData;
    private final long[] longData;

    private Tensor(long[] shape, float[] floatData, long[] longData) {
        this.shape = shape;
        this.floatData = floatData;
        this.longData = longData;
    }

    /**
     * Unlike ExecuTorch, this does not check the data length against the shape.
     */
    public static Tensor fromBlob(float[] data, long[] shape) {
        return new Tensor(shape, data, null);
    }

    public long[] getDataAsLongArray() {
        if (longData == null) {
            throw new IllegalStateException("Tensor does not hold long data");
        }
        return longData;
    }
}
