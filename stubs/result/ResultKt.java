/* Stand-in: kotlin.ResultKt under the renamed package the code names; hands on to kotlin-stdlib. */
package result;

public final class ResultKt {
    private ResultKt() {
    }

    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
