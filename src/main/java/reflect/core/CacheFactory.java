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
            Result.Companion companion = Result.Companion;
            result = Result.a(Class.forName("java.lang.ClassValue"));
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = Result.a(ResultKt.createFailure(e));
        }

        if (Result.d(result)) {
            Class it = (Class) result;
            result = Boolean.TRUE;
        }

        Object r = Result.a(result);
        Boolean bl = Boolean.FALSE;
        useClassValue = (Boolean) (Result.c(r) ? bl : r);
    }

    public static final Cache create(Function1 compute) {
        Intrinsics.checkNotNullParameter(compute, "compute");

        if (useClassValue) {
            return new ClassValueCache(compute);
        }

        return new ConcurrentCache(compute);
    }
}
