/*
 * Cache that delegates to a ClassValue subclass, which runs compute for a class on its first
 * lookup and keeps one result per class.
 */
package reflect.core;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

final class ClassValueCache extends Cache {
    private final ClassValueComputer classValues;

    public ClassValueCache(Function1 compute) {
        Intrinsics.checkNotNullParameter(compute, "compute");

        classValues = new ClassValueComputer(compute);
    }

    @Override
    public Object get(Class key) {
        Intrinsics.checkNotNullParameter(key, "key");

        return classValues.get(key);
    }
}
