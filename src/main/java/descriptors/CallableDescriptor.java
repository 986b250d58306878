/*
 * Receiver descriptor adding a compile-time initializer and const, suspend and tailrec flags.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;

public interface CallableDescriptor extends ReceiverDescriptor {

    ConstantValue<?> getCompileTimeInitializer();

    boolean isConst();

    boolean isSuspend();

    boolean isTailrec();
}
