/*
 * ClassValue whose computeValue forwards to the given function; ClassValue.get calls it for a
 * class not yet seen and returns the stored value afterwards.
 */
package reflect.core;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class ClassValueComputer extends ClassValue {
    final Function1 compute;

    ClassValueComputer(Function1 compute) {
        this.compute = compute;
    }

    @Override
    protected Object computeValue(Class type) {
        Intrinsics.checkNotNullParameter(type, "type");

        return compute.invoke(type);
    }
}
