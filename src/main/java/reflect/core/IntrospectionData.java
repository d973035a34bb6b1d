/*
 * Metadata for one class: its annotations, properties and functions, plus an optional parent
 * entry. The arrays are stored as given and must be non-null. equals and hashCode are not
 * overridden, so identity decides equality. TypeRegistry puts instances into its cache keys, so
 * only the same IntrospectionData object yields a shared type.
 */
package reflect.core;

import kotlin.jvm.internal.Intrinsics;

public final class IntrospectionData {
    private final Class jClass;
    private final ClassWithArguments[] annotations;
    private final PropertyData[] properties;
    private final FunctionData[] functions;
    /**
     * The only field the constructor does not check; it may be null.
     */
    private final IntrospectionData parent;

    public IntrospectionData(Class jClass, ClassWithArguments[] annotations, PropertyData[] properties, FunctionData[] functions, IntrospectionData parent) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(properties, "properties");
        Intrinsics.checkNotNullParameter(functions, "functions");

        this.jClass = jClass;
        this.annotations = annotations;
        this.properties = properties;
        this.functions = functions;
        this.parent = parent;
    }

    public final Class getJClass() {
        return jClass;
    }

    public final PropertyData[] getProperties() {
        return properties;
    }
}
