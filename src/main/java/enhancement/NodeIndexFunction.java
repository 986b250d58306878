package enhancement;

import kotlin.jvm.functions.Function1;

/**
 * The argument must be a Number. intValue truncates, so 2.9 selects entry 2.
 */
class NodeIndexFunction implements Function1 {

    private final EnhancementNode node;
    private final EnhancementEntry[] in;

    public NodeIndexFunction(final EnhancementNode node, final EnhancementEntry[] in) {
        super();
        this.node = node;
        this.in = in;
    }

    @Override
    public Object invoke(final Object object) {
        return Enhancer.entryAt(node, in, ((Number) object).intValue());
    }

}
