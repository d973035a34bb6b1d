/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package text;

/** The Java form of a value class over int. */
public final class LineBreak {
    public static final Companion Companion = new Companion();

    private LineBreak() {
    }

    public static boolean equalsValue(int first, int second) {
        return first == second;
    }

    public static final class Companion {
        private Companion() {
        }

        public int getUnspecified() {
            return Integer.MIN_VALUE;
        }
    }
}
