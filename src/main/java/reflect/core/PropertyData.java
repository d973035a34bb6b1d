/*
 * Describes one property: its name, visibility, annotations and KType, plus an index and a
 * FieldAccessor that together read and write its value. get and set pass the stored index to the
 * accessor, so the index must be the one that accessor expects for this property. The const,
 * lateinit and open flags are stored alongside.
 */
package reflect.core;

import kotlin.jvm.internal.Intrinsics;

public final class PropertyData {
    private final String name;
    private final Visibility visibility;
    private final ClassWithArguments[] annotations;
    private final KType type;
    /**
     * Slot number sent to accessor on every get and set; the constructor does no range check.
     */
    private final int index;
    private final FieldAccessor accessor;
    private final boolean isConst;
    private final boolean isLateinit;
    private final boolean isOpen;

    public PropertyData(String name, Visibility visibility, ClassWithArguments[] annotations, KType type, int index, FieldAccessor accessor, boolean isConst, boolean isLateinit, boolean isOpen) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(accessor, "accessor");

        this.name = name;
        this.visibility = visibility;
        this.annotations = annotations;
        this.type = type;
        this.index = index;
        this.accessor = accessor;
        this.isConst = isConst;
        this.isLateinit = isLateinit;
        this.isOpen = isOpen;
    }

    /**
     * The instance is not checked here, so handling of null or foreign instances is left to the
     * accessor.
     */
    public final Object get(Object instance) {
        return accessor.get(instance, index);
    }

    public final ClassWithArguments[] getAnnotations() {
        return annotations;
    }

    public final String getName() {
        return name;
    }

    public final KType getType() {
        return type;
    }

    public final void set(Object instance, Object value) {
        accessor.set(instance, index, value);
    }
}
