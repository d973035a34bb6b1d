/*
 * Immutable pairing of a non-null class with a non-null map of arguments; IntrospectionData and
 * PropertyData hold arrays of these as annotations.
 */
package reflect.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ClassWithArguments {
    private final Class jClass;
    private final Map arguments;

    public ClassWithArguments(Class jClass, Map arguments) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        Intrinsics.checkNotNullParameter(arguments, "arguments");

        this.jClass = jClass;
        // The map is kept by reference, so later changes by the caller show through getArguments.
        this.arguments = arguments;
    }

    public final Map getArguments() {
        return arguments;
    }

    public final Class getJClass() {
        return jClass;
    }
}
