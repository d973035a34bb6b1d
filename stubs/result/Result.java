/* Stand-in: kotlin.Result under the renamed package the code names, in forms Java can call. */
package result;

public final class Result {
    private Result() {
    }

    public static Object of(Object value) {
        return value;
    }

    public static boolean isFailure(Object value) {
        return value instanceof kotlin.Result.Failure;
    }

    public static boolean isSuccess(Object value) {
        return !isFailure(value);
    }
}
