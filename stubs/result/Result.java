/* Stand-in: kotlin.Result under the renamed package the code names (a: wrap a value, c: is failure, d: is success). */
package result;

public final class Result {
    public static final Companion Companion = new Companion();

    private Result() {
    }

    public static Object a(Object value) {
        return value;
    }

    public static boolean c(Object value) {
        return value instanceof kotlin.Result.Failure;
    }

    public static boolean d(Object value) {
        return !c(value);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
