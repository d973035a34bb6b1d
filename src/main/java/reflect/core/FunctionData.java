/*
 * Immutable record of a function's name and visibility; the constructor requires both to be
 * non-null.
 */
package reflect.core;

import kotlin.jvm.internal.Intrinsics;

public final class FunctionData {
    private final String name;
    private final Visibility visibility;

    public FunctionData(String name, Visibility visibility) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(visibility, "visibility");

        this.name = name;
        this.visibility = visibility;
    }
}
