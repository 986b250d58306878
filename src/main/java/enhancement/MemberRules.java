package enhancement;

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.RawType;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;

/**
 * What the member-enhancement functions pick out of a member or a type: the receiver, value
 * parameter and return types of a member, and the two type tests (raw type, FunctionN).
 */
class MemberRules {

    /**
     * The extension receiver type; the member must have an extension receiver.
     */
    static KotlinType mapOverridden(CallableMemberDescriptor overridden) {
        return overridden.getExtensionReceiverParameter().getType();
    }

    /**
     * The type of the member's value parameter at the index of descriptor.
     */
    static KotlinType mapForOwner(ValueParameterDescriptor descriptor, CallableMemberDescriptor member) {
        return member.getValueParameters().get(descriptor.getIndex()).getType();
    }

    /**
     * The return type of the member.
     */
    static KotlinType mapCallable(CallableMemberDescriptor overridden) {
        return overridden.getReturnType();
    }

    /**
     * True for a raw type.
     */
    static boolean mapNode(UnwrappedType node) {
        return node instanceof RawType;
    }

    /**
     * True when the type's classifier is the FunctionN class.
     */
    static Boolean mapNodeValue(UnwrappedType node) {
        ClassifierDescriptor classifier = node.getConstructor().getDeclarationDescriptor();
        if (classifier == null) {
            return false;
        }
        FqName functionN = JavaToKotlinClassMap.INSTANCE.getFUNCTION_N_FQ_NAME();
        return classifier.getName().equals(functionN.shortName())
                && functionN.equals(DescriptorUtilsKt.fqNameOrNull(classifier));
    }
}
