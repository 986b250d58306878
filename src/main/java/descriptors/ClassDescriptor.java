/*
 * Describes a class as a classifier owning type parameters. It exposes constructors, including the
 * primary one, and member scopes with or without a type substitutor. It also exposes static and
 * inner-class scopes, the superclass, sealed subclasses, the companion object, and kind, modality
 * and visibility. Boolean queries separate data, inline, value, companion and fun-interface
 * classes. Sealed subclasses and the companion use the library's own ClassDescriptor type rather
 * than this one.
 */
package descriptors;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import types.Identifier;
import types.Substitutor;

public interface ClassDescriptor
        extends ClassifierDescriptor, TypeParametersOwner {

    List<ConstructorDescriptor> getConstructors();

    MemberScope getMemberScope(Substitutor typeSubstitutor);

    MemberScope getUnsubstitutedMemberScope();

    MemberScope getStaticScope();

    ClassDescriptor getSuperClass();

    Collection<kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor> getSealedSubclasses();

    ConstructorDescriptor getPrimaryConstructor();

    ClassKind getKind();

    @Override
    Modality getModality();

    @Override
    Visibility getVisibility();

    kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor getCompanionObjectDescriptor();

    boolean isData();

    MemberScope getInnerClassesScope();

    ValueClassRepresentation<Identifier> getValueClassRepresentation();

    boolean isInline();

    boolean isValueClass();

    ClassDescriptor getOriginal();

    @Override
    DeclarationDescriptor getContainingDeclaration();

    boolean isCompanion();

    @Override
    Identifier getName();

    @Override
    List<TypeParameterDescriptor> getTypeParameters();

    boolean isFunInterface();
}
