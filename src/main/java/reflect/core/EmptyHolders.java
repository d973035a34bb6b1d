/*
 * Shared zero-length arrays for annotation and function lists, so callers can reuse one empty
 * array instead of allocating a new one.
 */
package reflect.core;

public final class EmptyHolders {
    public static final EmptyHolders INSTANCE = new EmptyHolders();

    public static final ClassWithArguments[] emptyClassesWithArguments = new ClassWithArguments[0];

    public static final FunctionData[] emptyFunctions = new FunctionData[0];

    private EmptyHolders() {
    }
}
