/*
 * Chooses the Cache implementation once, when the class loads. A static initializer tries to load
 * java.lang.ClassValue and records whether that worked. create then returns a ClassValue-backed
 * cache when it did, or a ConcurrentHashMap-backed one otherwise. Either way, the given compute
 * function builds the value for a Class on its first lookup.
 */
package reflect.core;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import result.Result;
import result.ResultKt;

public abstract class CacheFactory {
    private static final boolean useClassValue;

    static {
        // Use ClassValue only when the runtime provides it
        Object result;

        try {
            result = Result.of(Class.forName("java.lang.ClassValue"));
        } catch (Throwable e) {
            result = Result.of(ResultKt.createFailure(e));
        }

        // On success the loaded class is replaced by TRUE, and a failure maps to FALSE below, so
        // the flag is true exactly when Class.forName did not throw.
        if (Result.isSuccess(result)) {
            result = Boolean.TRUE;
        }

        Object mapped = Result.of(result);
        useClassValue = (Boolean) (Result.isFailure(mapped) ? Boolean.FALSE : mapped);
    }

    public static final Cache create(Function1 compute) {
        Intrinsics.checkNotNullParameter(compute, "compute");

        if (useClassValue) {
            return new ClassValueCache(compute);
        }

        return new ConcurrentCache(compute);
    }
}
