/*
 * Immutable holder of a non-null Class, used as the classifier of a KType.ConcreteType.
 */
package reflect.core;

import kotlin.jvm.internal.Intrinsics;

public final class ClassReference {
    private final Class jClass;

    public ClassReference(Class jClass) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");

        this.jClass = jClass;
    }

    public final Class getJClass() {
        return jClass;
    }
}
